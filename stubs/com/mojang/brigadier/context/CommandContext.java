// Stand-in for Brigadier's CommandContext: who runs the command and the arguments parsed for it.
package com.mojang.brigadier.context;

import java.util.Map;

import org.bukkit.command.CommandSender;

public final class CommandContext {
    private final CommandSender source;
    private final Map<String, Object> arguments;

    public CommandContext(CommandSender source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public CommandSender getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        // A missing argument gives null here; Brigadier throws IllegalArgumentException.
        return type.cast(arguments.get(name));
    }
}
