// Replacement of library Decoder.BASE64Encoder (not served): Base64 text, broken into lines of 76 characters as the
// old encoder did.
package Decoder;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return java.util.Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
