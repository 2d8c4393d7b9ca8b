// Stand-in for the upload storage type (mirrors JSpeedTest's UploadStorageType).
package d.a.b.n;

public enum e_2 {
    RAM_STORAGE, FILE_STORAGE
}
