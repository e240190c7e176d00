// Stand-in for top.zibin.luban.CompressionPredicate (Luban image compressor, not served by the registry).
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at path is to be compressed. */
    boolean apply(String path);
}
