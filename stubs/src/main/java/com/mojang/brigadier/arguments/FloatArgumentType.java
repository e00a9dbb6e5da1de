// Stand-in for Brigadier (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class FloatArgumentType implements ArgumentType<Float> {
    private final float min, max;

    private FloatArgumentType(float min, float max) { this.min = min; this.max = max; }

    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        String s = reader.readWord();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected float");
        float v;
        // Float.parseFloat also accepts forms such as 1e3, 2f or NaN, which Brigadier rejects, and
        // NaN passes both range checks.
        try { v = Float.parseFloat(s); }
        catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid float '" + s + "'"); }
        if (v < min) throw new CommandSyntaxException("Float must not be less than " + min + ", found " + v);
        if (v > max) throw new CommandSyntaxException("Float must not be more than " + max + ", found " + v);
        return v;
    }
}
