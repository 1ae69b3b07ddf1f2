// Stand-in for the BGAQRCode library's BarcodeType (not served by any registry): only the members this app calls.
package cn.bingoogolapple.qrcode.core;

/**
 * Which codes a {@link QRCodeView} looks for.
 */
public enum BarcodeType {
    /** Every format the decoder knows. */
    ALL,
    /** QR codes only. */
    ONLY_QR_CODE
}
