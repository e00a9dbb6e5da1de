/*
 * Carries a dimension's health category together with its sky tint, fog density and fog colour,
 * and turns them into a fixed big-endian byte layout and back. encode writes the fields in
 * declaration order and decode reads them back in that same order, so the two methods must change
 * together.
 */
package com.jalvelio.network;

import com.jalvelio.util.HealthCategory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Networking packet carrying the atmosphere profile of a dimension.
 * 13 bytes: [category(1), skyTint(4), fogDensity(4), fogColor(4)]
 */
public final class EcoAtmospherePacket {

    public final HealthCategory dimensionCategory;
    public final int skyTint;
    public final float fogDensity;
    public final int fogColor;

    public EcoAtmospherePacket(HealthCategory dimensionCategory, int skyTint, float fogDensity, int fogColor) {
        this.dimensionCategory = dimensionCategory;
        this.skyTint = skyTint;
        this.fogDensity = fogDensity;
        this.fogColor = fogColor;
    }

    public byte[] encode() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
        try (DataOutputStream dos = new DataOutputStream(baos)) {
            // The category goes out as its ordinal in one byte, so the constant order of
            // HealthCategory is part of the wire format: reordering the enum changes what earlier
            // bytes decode to.
            dos.writeByte(dimensionCategory.ordinal());
            dos.writeInt(skyTint);
            dos.writeFloat(fogDensity);
            dos.writeInt(fogColor);
        } catch (IOException e) {
            throw new RuntimeException("EcoAtmospherePacket encode failed", e);
        }
        return baos.toByteArray();
    }

    public static EcoAtmospherePacket decode(byte[] data) {
        try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data))) {
            // The & 0xFF mask reads the byte as 0 to 255. A value with no matching constant makes
            // the array lookup throw instead of being mapped. Input shorter than 13 bytes ends in
            // an EOFException, which is rethrown unchecked.
            HealthCategory cat = HealthCategory.values()[dis.readByte() & 0xFF];
            int skyTint = dis.readInt();
            float fogDensity = dis.readFloat();
            int fogColor = dis.readInt();
            return new EcoAtmospherePacket(cat, skyTint, fogDensity, fogColor);
        } catch (IOException e) {
            throw new RuntimeException("EcoAtmospherePacket decode failed", e);
        }
    }
}
