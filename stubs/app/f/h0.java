// Stand-in for OkHttp's ResponseBody: the bytes of a response, read in full.
package f;

import java.nio.charset.StandardCharsets;

public class h0 {
    private final byte[] bytes;

    public h0(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
