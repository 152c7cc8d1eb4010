// Stand-in for Brigadier's BoolArgumentType: an argument that is true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public final class BoolArgumentType {
    public static Function<String, Boolean> bool() {
        // Any other word gives null here; Brigadier throws a syntax error.
        return word -> word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : null;
    }

    public static boolean getBool(CommandContext context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
