// Stand-in for Brigadier's StringArgumentType: an argument that is one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

public final class StringArgumentType {
    public static Function<String, String> string() {
        // Takes the word as is; Brigadier's string() also reads quoted phrases.
        return word -> word;
    }

    public static String getString(CommandContext context, String name) {
        return context.getArgument(name, String.class);
    }
}
