// Stand-in for AndroidX's FileProvider: content URIs for files under the folders that the
// provider's paths xml names (external-path only), and read access to them.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
    private PathStrategy paths;

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    // Reads the paths xml of the provider registered under the authority.
    private static PathStrategy getPathStrategy(Context context, String authority) {
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        PathStrategy paths = new PathStrategy(authority);
        try (XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(),
                "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = xml.next(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
                if (type == XmlResourceParser.START_TAG && xml.getName().equals("external-path")) {
                    File root = new File(Environment.getExternalStorageDirectory(),
                            xml.getAttributeValue(null, "path"));
                    paths.roots.put(xml.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse the paths of " + authority, e);
        }
        return paths;
    }

    private static class PathStrategy {
        private final String authority;
        private final Map<String, File> roots = new HashMap<>();

        PathStrategy(String authority) {
            this.authority = authority;
        }

        Uri getUriForFile(File file) {
            try {
                String path = file.getCanonicalPath();
                // Takes the first containing root in HashMap order, while AndroidX takes the
                // longest match.
                for (Map.Entry<String, File> root : roots.entrySet()) {
                    String rootPath = root.getValue().getPath();
                    if (path.startsWith(rootPath + "/")) {
                        return new Uri.Builder().scheme("content").authority(authority)
                                .appendPath(root.getKey())
                                .appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                                .build();
                    }
                }
            } catch (IOException ignored) {
            }
            throw new IllegalArgumentException("Failed to find configured root that contains " + file);
        }

        File file(Uri uri) {
            File root = roots.get(uri.getPathSegments().get(0));
            String rest = uri.getEncodedPath().substring(uri.getPathSegments().get(0).length() + 2);
            return new File(root, Uri.decode(rest));
        }
    }

    /**
     * AndroidX throws SecurityException here for an exported provider or one without URI grants;
     * there is no such check here.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        paths = getPathStrategy(context, info.authority);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only, where AndroidX honours the
        // mode.
        return ParcelFileDescriptor.open(paths.file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // AndroidX returns a cursor of display name and size; this gives null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // AndroidX derives a MIME type from the extension; this gives null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // AndroidX deletes the file and returns the count; this throws.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("No external updates");
    }
}
