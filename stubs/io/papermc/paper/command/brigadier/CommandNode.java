// Stand-in for Brigadier's argument builders and command nodes, merged: a literal word or a typed argument.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.bukkit.command.CommandSender;

public final class CommandNode {
    final String name;
    final Function<String, ?> type; // parses an argument's word, null when it is refused; null for a literal
    Predicate<CommandSender> requirement = sender -> true;
    ToIntFunction<CommandContext> command;
    BiFunction<CommandContext, SuggestionsBuilder, ?> suggestions;
    final List<CommandNode> children = new ArrayList<>();

    CommandNode(String name, Function<String, ?> type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode requires(Predicate<CommandSender> requirement) {
        this.requirement = requirement;
        return this;
    }

    public CommandNode then(CommandNode child) {
        children.add(child);
        return this;
    }

    public CommandNode executes(ToIntFunction<CommandContext> command) {
        this.command = command;
        return this;
    }

    public CommandNode suggests(BiFunction<CommandContext, SuggestionsBuilder, ?> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public CommandNode build() {
        return this;
    }

    /** The node that the words lead to for the sender, keeping the arguments' values; null when none takes a word. */
    CommandNode follow(List<String> words, CommandSender sender, Map<String, Object> arguments) {
        if (words.isEmpty()) {
            return this;
        }
        // The first child in adding order that takes the word wins; Brigadier tries a matching
        // literal before any argument.
        for (CommandNode child : children) {
            Object value = child.type == null ? (child.name.equals(words.get(0)) ? "" : null) : child.type.apply(words.get(0));
            if (value != null && child.requirement.test(sender)) {
                if (child.type != null) {
                    arguments.put(child.name, value);
                }
                return child.follow(words.subList(1, words.size()), sender, arguments);
            }
        }
        return null;
    }
}
