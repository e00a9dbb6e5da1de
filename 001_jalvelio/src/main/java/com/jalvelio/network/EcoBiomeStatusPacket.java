/*
 * Carries one biome's health category, score and name along with its dimension's category, and
 * converts them to and from bytes. On the wire the order is biome ordinal (1 byte), score (4-byte
 * float), dimension ordinal (1 byte), then the name. The constructor instead takes the name before
 * the dimension category, so encode and decode must keep to the wire order rather than the
 * argument order.
 */
package com.jalvelio.network;

import com.jalvelio.util.HealthCategory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EcoBiomeStatusPacket implements IEcoPacket {

    public static final String CHANNEL = "ecosystem:biome_status";

    private final HealthCategory biomeCategory;
    private final float biomeScore;
    private final String biomeName;
    private final HealthCategory dimensionCategory;

    public EcoBiomeStatusPacket(HealthCategory biomeCategory, float biomeScore,
                                 String biomeName, HealthCategory dimensionCategory) {
        this.biomeCategory = biomeCategory;
        this.biomeScore = biomeScore;
        this.biomeName = biomeName;
        this.dimensionCategory = dimensionCategory;
    }

    public HealthCategory biomeCategory() { return biomeCategory; }
    public float biomeScore()              { return biomeScore; }
    public String biomeName()              { return biomeName; }
    public HealthCategory dimensionCategory() { return dimensionCategory; }

    @Override
    public byte[] encode() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(32);
        DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeByte(biomeCategory.ordinal());
            out.writeFloat(biomeScore);
            out.writeByte(dimensionCategory.ordinal());
            // writeUTF prefixes a 2-byte length and uses modified UTF-8, so a name longer than
            // 65535 encoded bytes fails here and is rethrown unchecked.
            out.writeUTF(biomeName);
        } catch (IOException e) {
            throw new RuntimeException("EcoBiomeStatusPacket encode failed", e);
        }
        return baos.toByteArray();
    }

    public static EcoBiomeStatusPacket decode(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            HealthCategory[] vals = HealthCategory.values();
            // Unlike the atmosphere packet, an out-of-range ordinal wraps instead of throwing:
            // with five constants, a byte of 7 gives 7 % 5 = 2, which is STRESSED.
            HealthCategory biome = vals[in.readUnsignedByte() % vals.length];
            float score = in.readFloat();
            HealthCategory dim = vals[in.readUnsignedByte() % vals.length];
            String name = in.readUTF();
            return new EcoBiomeStatusPacket(biome, score, name, dim);
        } catch (IOException e) {
            throw new RuntimeException("EcoBiomeStatusPacket decode failed", e);
        }
    }
}
