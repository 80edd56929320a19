/*
 * Serialises and parses one zip extra field whose payload is a 4-byte CRC32 followed by a 2-byte
 * mode, a 4-byte name length, two 2-byte values and the name bytes. Writing computes the CRC over
 * everything after the checksum and prepends it. Parsing recomputes the CRC and rejects a mismatch
 * before reading any field. Both directions share one CRC32 instance. After parsing, the stored
 * mode keeps its low 12 bits and gets type bits chosen by whether a name is present or the
 * encrypted bit was set.
 */
package unnamed;

import java.util.zip.CRC32;
import org.apache.tools.zip.ZipExtraField;
import org.apache.tools.zip.ZipLong;
import org.apache.tools.zip.ZipShort;
import java.util.zip.ZipException;

/**
 * Zip extra field holding a mode, two 16-bit values and a name,
 * guarded by a CRC checksum.
 */
public class CrcExtraField implements ZipExtraField, Cloneable {
    /** Header id of this extra field. */
    private static final ZipShort HEADER_ID = new ZipShort(30062);
    private int version  = 0;
    private int flags = 0;
    private int method = 0;
    private String name = "";
    /**
     * Set when bit 0x4000 of the parsed mode is set.
     */
    private boolean encrypted = false;

    /** Reused CRC instance. */
    private CRC32 crc = new CRC32();

    /**
     * Creates a new empty field.
     */
    public CrcExtraField() {
    }

    /**
     * @return header id
     */
    @Override
    public final ZipShort getHeaderId() {
        return HEADER_ID;
    }

    /**
     * @return data length
     */
    @Override
    public final ZipShort getLocalFileDataLength() {
        // Counts 14 fixed bytes (4 CRC, 2 mode, 4 length, 2 flags, 2 method) plus the name in the
        // default charset; a 3-byte name gives 17.
        return new ZipShort(name.getBytes().length + 14);
    }

    /**
     * @return data length
     */
    @Override
    public final ZipShort getCentralDirectoryLength() {
        return getLocalFileDataLength();
    }

    /**
     * @return data
     */
    @Override
    public final byte[] getLocalFileDataData() {
        // The body without the CRC is the name length plus 10 bytes, filled at offsets 0, 2, 6, 8
        // and 10.
        byte[] data = new byte[getLocalFileDataLength().getValue() - 4];
        System.arraycopy(ZipShort.getBytes(version), 0, data, 0, 2);
        byte[] nameBytes = name.getBytes();
        System.arraycopy(ZipLong.getBytes(nameBytes.length), 0, data, 2, 4);
        System.arraycopy(ZipShort.getBytes(flags), 0, data, 6, 2);
        System.arraycopy(ZipShort.getBytes(method), 0, data, 8, 2);
        System.arraycopy(nameBytes, 0, data, 10, nameBytes.length);

        CRC32 c1 = crc;
        // The CRC object is shared with parsing, so it must be reset or earlier bytes would enter
        // the checksum.
        c1.reset();
        c1.update(data);

        long crc = c1.getValue();
        byte[] result = new byte[data.length + 4];
        System.arraycopy(ZipLong.getBytes(crc), 0, result, 0, 4);
        System.arraycopy(data, 0, result, 4, data.length);

        return result;
    }

    @Override
    public final byte[] getCentralDirectoryData() {
        return getLocalFileDataData();
    }

    private boolean hasName() {
        return (name.length() != 0);
    }

    @Override
    public final void parseFromLocalFileData(byte[] buffer, int offset, int length)
            throws ZipException {
        long givenChecksum = ZipLong.getValue(buffer, offset);
        // Everything after the 4-byte checksum is the checked body; a length below 4 makes the
        // array size negative and throws.
        byte[] tmp = new byte[length - 4];
        System.arraycopy(buffer, offset + 4, tmp, 0, length - 4);
        CRC32 crc = this.crc;
        crc.reset();
        crc.update(tmp);
        long realChecksum = crc.getValue();
        if (givenChecksum != realChecksum) {
            throw new ZipException("bad CRC checksum "
                    + Long.toHexString(givenChecksum)
                    + " instead of "
                    + Long.toHexString(realChecksum));
        }

        int tmpMode = ZipShort.getValue(tmp, 0);
        int fileNameLen = (int) ZipLong.getValue(tmp, 2);
        flags = ZipShort.getValue(tmp, 6);
        method = ZipShort.getValue(tmp, 8);
        byte[] fileName = new byte[fileNameLen];
        // A zero name length yields an empty name, and no bytes are copied.
        if (fileName.length == 0) {
            name = "";
        } else {
            System.arraycopy(tmp, 10, fileName, 0, fileName.length);
            name = new String(fileName);
        }

        // This must be set before computeMode, which reads both encrypted and the name parsed
        // above.
        encrypted = (tmpMode & 0x4000) != 0;

        version = computeMode(version);
        version = computeMode(tmpMode);
    }

    /**
     * Type bits are 40960 (0xA000) when a name is set, else 16384 (0x4000) when encrypted, else
     * 32768 (0x8000). For example, mode 0x41ED with no name sets encrypted and gives 0x4000 |
     * 0x1ED = 0x41ED.
     */
    private int computeMode(int mode) {

        int max = 32768;

        if (hasName()) {
            max = 40960;
        } else if (encrypted && !hasName()) {
            max = 16384;
        }

        // keep the low 12 bits of the mode and OR in the type chosen above.
        return max | (mode & 0xfff);
    }
}
