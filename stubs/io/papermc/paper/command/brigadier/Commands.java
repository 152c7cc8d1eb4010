// Stand-in for Paper's Commands, here also Brigadier's dispatcher: the command tree that senders type into.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.bukkit.command.CommandSender;

public final class Commands {
    private final CommandNode root = new CommandNode(null, null);
    private final Map<String, BiConsumer<CommandSender, String[]>> labelled = new HashMap<>();

    public static CommandNode literal(String name) {
        return new CommandNode(name, null);
    }

    public static CommandNode argument(String name, Function<String, ?> type) {
        return new CommandNode(name, type);
    }

    public void register(CommandNode node) {
        root.then(node);
    }

    public void register(String label, BiConsumer<CommandSender, String[]> command) {
        labelled.put(label, command);
    }

    /** Runs a line typed without its slash, or tells the sender that no command takes it. */
    public void execute(CommandSender sender, String line) {
        List<String> words = List.of(line.split(" "));
        if (labelled.containsKey(words.get(0))) {
            labelled.get(words.get(0)).accept(sender, words.subList(1, words.size()).toArray(new String[0]));
            return;
        }
        Map<String, Object> arguments = new HashMap<>();
        CommandNode node = root.follow(words, sender, arguments);
        // Sends the unknown-command text itself, where Brigadier's dispatcher throws a
        // CommandSyntaxException and leaves reporting to the caller.
        if (node == null || node.command == null) {
            sender.sendMessage("Unknown or incomplete command: " + line);
        } else {
            node.command.applyAsInt(new CommandContext(sender, arguments));
        }
    }

    public List<String> complete(CommandSender sender, String line) {
        List<String> words = List.of(line.split(" ", -1));
        Map<String, Object> arguments = new HashMap<>();
        CommandNode node = root.follow(words.subList(0, words.size() - 1), sender, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(words.get(words.size() - 1));
        for (CommandNode child : node == null ? List.<CommandNode>of() : node.children) {
            if (!child.requirement.test(sender)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(child.name);
            } else if (child.suggestions != null) {
                child.suggestions.apply(new CommandContext(sender, arguments), builder);
            }
        }
        // Returns the finished list at once, where Brigadier's dispatcher gives a
        // CompletableFuture of Suggestions.
        return builder.buildFuture().join();
    }
}
