/*
 * Encrypts text records with a DES cipher keyed from a fixed string and writes them to a
 * timestamped text file under the app's DCIM path, one lowercase-hex line each, and can turn such
 * a file back into plain text. The single instance holds one output stream that
 * writeEncryptedLine, writeRawLine and decryptFile all share. Whichever writer runs first opens
 * the file, and every later write goes to it until a call with over set to true closes it.
 * initCiphers must run before encryptString or decryptString, because both ciphers stay null until
 * then; the writers and decryptFile call it themselves.
 */
package com.pritarel.edraw.ui.main;

import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.util.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.pritarel.edraw.util.Logger;

public class DesFileLogger {
    /**
     * Only the first 8 bytes of this string's default-charset encoding become the key; see
     * buildKey.
     */
    private static String secretKey = "CHANGE_ME_DES_KEY";
    /**
     * Null means no file is open, so the next write opens a new timestamped file.
     */
    private OutputStream outputStream;

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private static DesFileLogger instance;

    private DesFileLogger() {
    }

    /**
     * 二进制转字符
     *
     * @param bytes
     * @return String
     * @throws Exception
     *
     */

    public static String bytesToHex(byte[] bytes) throws Exception {
        // Each byte becomes two lowercase hex digits, so the result is twice the input length; for
        // example, bytes {-1, 10} give "ff0a".
        int length = bytes.length;
        StringBuffer stb = new StringBuffer(length * 2);
        int value = 0;
        for (byte aByte : bytes) {
            value = aByte;
            // Maps a signed byte into 0..255, so -1 becomes 255.
            while (value < 0) {
                value = value + 256;
            }
            // Pads values below 16 so every byte takes exactly two digits: 10 gives "0a" rather
            // than "a".
            if (value < 16) {
                stb.append("0");
            }
            stb.append(Integer.toString(value, 16));
        }
        return stb.toString();
    }

    public static DesFileLogger getInstance() {
        // The lock lets only one thread create the instance, and the inner check covers a thread
        // that waited while another one created it.
        if (instance == null) {
            synchronized (DesFileLogger.class) {
                if (instance == null) {
                    instance = new DesFileLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 取密钥字节的前 8 位生成 DES 密钥
     *
     * @throws Exception
     */

    private Key buildKey(byte[] keyData) throws Exception {
        byte[] source = keyData;
        byte[] keyBytes = new byte[8];
        int index = 0;
        // Copies at most 8 bytes. With a shorter source the remaining key bytes keep their default
        // of zero, and bytes past the eighth are ignored.
        while (index < source.length && index < keyBytes.length) {
            keyBytes[index] = source[index];
            index = index + 1;
        }
        return new SecretKeySpec(keyBytes, "DES");
    }

    /**
     * 字符转二进制
     */
    public static byte[] hexToBytes(String hexStr) throws Exception {
        int index;
        // The text is read two characters at a time, so its length must be even; an odd length
        // makes the last new String call throw. For example, "3fa0" gives {63, -96}.
        byte[] hexBytes = hexStr.getBytes();
        int length = hexBytes.length;
        byte[] result = new byte[length / 2];
        index = 0;
        while (index < length) {
            String pair = new String(hexBytes, index, 2);
            result[index / 2] = (byte) Integer.parseInt(pair, 16);
            index = index + 2;
        }
        return result;
    }

    public void writeEncryptedLine(String ed, boolean over) {
        try {
            // When no file is open, the ciphers are reloaded and a new file is created, named by
            // the current time to the second.
            if (outputStream == null) {
                initCiphers();
                StringBuffer stringBuffer = new StringBuffer();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String date = dateFormat.format(new Date());
                stringBuffer.append("TIME:").append(date);
                String file = FileUtils.getAppDcimPath() + date + "手写板信息数据.txt";
                File file1 = new File(file);
                FileUtils.getInstance().createFile(file1);
                outputStream = new FileOutputStream(file);
            }

            if (outputStream != null) {
                // Each record is encrypted, hex-encoded and ended with a newline, so decryptFile
                // can read it back line by line.
                String record = encryptString(ed) + "\n";
                outputStream.write(record.getBytes());
                // over ends the session: the stream is closed and cleared, so the next call starts
                // a new file.
                if (over) {
                    outputStream.close();
                    outputStream = null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the file the same way as writeEncryptedLine but writes the line unchanged and adds
     * no newline; decryptFile uses it to build the plain-text copy.
     */
    private void writeRawLine(String line, boolean over) {
        try {
            if (outputStream == null) {
                initCiphers();
                StringBuffer stringBuffer = new StringBuffer();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String date = dateFormat.format(new Date());
                stringBuffer.append("TIME:").append(date);
                String file = FileUtils.getAppDcimPath() + date + "手写板信息数据.txt";
                File file1 = new File(file);
                FileUtils.getInstance().createFile(file1);
                outputStream = new FileOutputStream(file);
            }

            if (outputStream != null) {
                String record = line;
                outputStream.write(record.getBytes());
                if (over) {
                    outputStream.close();
                    outputStream = null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encryptString(String str) throws Exception {
        // The text's bytes come from the platform default charset, and decryptString rebuilds the
        // text with that same default.
        return bytesToHex(encryptBytes(str.getBytes()));
    }

    public byte[] encryptBytes(byte[] data) throws Exception {
        return encryptCipher.doFinal(data);
    }

    public String decryptString(String str) throws Exception {
        return new String(decryptBytes(hexToBytes(str)));
    }

    public byte[] decryptBytes(byte[] data) throws Exception {
        return decryptCipher.doFinal(data);
    }

    // 用默认密钥初始化加密与解密 Cipher
    public void initCiphers() throws Exception {
        // Both ciphers are rebuilt from the same key on each call, so decryptBytes reverses
        // encryptBytes.
        byte[] keyData = secretKey.getBytes();
        Key key = buildKey(keyData);
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * 解密 txt，逐行写入新文件
     *
     * @param directory
     */
    public void decryptFile(String directory) {
        Logger.log("readTxtFile--->" + directory);
        InputStream is = null;
        File file = new File(directory);
        // A directory path is skipped after the first log line.
        if (file.isDirectory()) {
            return;
        }
        try {
            Logger.log("start--->");
            initCiphers();
            is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Each input line must be one hex record as written by writeEncryptedLine. A line that
            // fails to decode or decrypt ends the loop, and the finally block still closes the
            // partial output.
            while ((line = br.readLine()) != null) {
                String record = decryptString(line);
                writeRawLine(record + "\n", false);
            }
            is.close();
            Logger.log("end--->");
            // Writes a closing marker with over set to true, which closes the output file.
            writeRawLine("结束了-->", true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes both streams even after an error and clears outputStream, so the next writer
            // opens a fresh file.
            ImageUtils.closeQuietly(is);
            ImageUtils.closeQuietly(outputStream);
            outputStream = null;
        }
    }

}
