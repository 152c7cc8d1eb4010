/*
 * Seeds the plugin's two config flags and registers three Brigadier commands through Paper's
 * lifecycle COMMANDS event. /backenabled and /showdeathlocation are operator-only toggles that
 * write their flag and save the config at once. DeathLocation reads back-enabled, and the bare
 * /getdeathlocation reads showdeathlocation. /getdeathlocation has two forms: with no argument, a
 * non-operator sees their own location, and with a player name, an operator looks up that player
 * through DeathLocation.getPlayerDeathLocation. Most replies go to the action bar for players and
 * to chat for other senders.
 */
package beldetra.deathLocation;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps the plugin instance so the command callbacks, which run later, can reach its config and
 * its lookup method.
 */
public class DeathLocationCommands {
    private final DeathLocation plugin;

    public DeathLocationCommands(DeathLocation plugin) {
        this.plugin = plugin;
    }

    /**
     * Called from DeathLocation.onEnable. The handlers registered here run when Paper fires its
     * COMMANDS lifecycle event, not during this call.
     */
    public void onEnable() {
        // Plugin startup logic
        plugin.getConfig().addDefault("back-enabled", true);
        // copyDefaults writes addDefault values into the saved file only where a key is absent. An
        // existing value on disk is kept, so an operator's earlier false survives a restart.
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig(); // Save the default config
        // The second flag repeats the add, copy and save steps, and each saveConfig call writes
        // the whole config again.
        plugin.getConfig().addDefault("showdeathlocation", true);
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig(); // Save the default config



        // /backenabled <bool>: requires() limits the command to operators, and BoolArgumentType
        // accepts only true or false, so executes always receives a valid boolean.
        plugin.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            final Commands commands = event.registrar();
            commands.register(
                    Commands.literal("backenabled")
                            .requires(source -> source.getSender().isOp())
                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                    .executes(context -> {
                                        boolean enabled = BoolArgumentType.getBool(context, "enabled");

                                        // Set the value in config and save
                                        plugin.getConfig().set("back-enabled", enabled);
                                        // Saving right after set means the value persists on disk.
                                        // The next /back or respawn reads it through getConfig.
                                        plugin.saveConfig();
                                        // Players get the confirmation in the action bar, and the
                                        // console or other senders get it in chat.
                                        CommandSender sender = context.getSource().getSender();
                                        if(sender instanceof Player s){
                                            s.sendActionBar(Component.text("Back is now: " + enabled));
                                        }else{
                                            sender.sendMessage(Component.text("Back is now: " + enabled));
                                        }
                                        // Returning 1 reports a single success to Brigadier.
                                        return 1;
                                    })
                            ).build()
            );
        });

        // /showdeathlocation has the same shape as /backenabled, but it toggles the
        // showdeathlocation key that the bare /getdeathlocation checks.
        plugin.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            final Commands commands = event.registrar();
            commands.register(
                    Commands.literal("showdeathlocation")
                            .requires(source -> source.getSender().isOp())
                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                    .executes(context -> {
                                        boolean enabled = BoolArgumentType.getBool(context, "enabled");

                                        // Set the value in config and save
                                        plugin.getConfig().set("showdeathlocation", enabled);
                                        plugin.saveConfig();
                                        CommandSender sender = context.getSource().getSender();
                                        if(sender instanceof Player s){
                                            s.sendActionBar(Component.text("Show Death Location is now: " + enabled));
                                        }else{
                                            sender.sendMessage(Component.text("Show Death Location is now: " + enabled));
                                        }
                                        return 1;
                                    })
                            ).build()
            );
        });

        // /getdeathlocation: the bare literal has no requires() and is open to every sender. The
        // name argument below carries its own operator requirement.
        plugin.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            final Commands commands = event.registrar();
            commands.register(
                    Commands.literal("getdeathlocation")
                            .executes(context -> {
                                CommandSender sender = context.getSource().getSender();
                                // Operators are sent to the name form and never get their own
                                // location here. The showdeathlocation flag only applies to
                                // non-operators.
                                if (!sender.isOp()) {
                                    if (plugin.getConfig().getBoolean("showdeathlocation")) {
                                        if (sender instanceof Player player) {
                                            UUID uuid = player.getUniqueId();
                                            // The sender is online, so the lookup returns either
                                            // the formatted spot or one of the text messages from
                                            // getPlayerDeathLocation.
                                            final TextComponent playerDeathLocation = plugin.getPlayerDeathLocation(uuid);

                                            if (uuid != null) {
                                                if (playerDeathLocation != null) {
                                                    player.sendActionBar(playerDeathLocation);
                                                } else {
                                                    player.sendActionBar(Component.text("You have no saved death location"));
                                                }
                                            }

                                        }
                                    } else {
                                        // This reply uses the action bar for any sender type,
                                        // unlike the player-or-chat split used elsewhere.
                                        sender.sendActionBar(Component.text("Show Death Location is disabled on this server"));
                                    }
                                } else {
                                    // This usage hint goes to chat, so console operators see it
                                    // too.
                                    sender.sendMessage(Component.text("Use /getdeathlocation <name> to look up a player"));
                                }
                                return 1;
                            }).then(
                                    Commands.argument("name", StringArgumentType.string())
                                            .requires(source -> source.getSender().isOp())
                                            .suggests((context, builder) -> {
                                                // Suggest online player names matching the typed prefix
                                                for (Player p : Bukkit.getOnlinePlayers()) {
                                                    // Matching ignores case: the lowercased name is
                                                    // compared with getRemainingLowerCase, so typing
                                                    // "al" suggests Alex. The suggestion keeps the
                                                    // name's original case.
                                                    String name = p.getName();
                                                    if (name.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                                                        builder.suggest(name);
                                                    }
                                                }
                                                // buildFuture returns the collected suggestions as
                                                // an already completed future.
                                                return builder.buildFuture();
                                            }).executes(context -> {
                                                // StringArgumentType.string() reads a single word or
                                                // a quoted string.
                                                String name = StringArgumentType.getString(context, "name");
                                                // A null UUID leads to the Invalid Player reply. A
                                                // non-null UUID for a player who is not online still
                                                // gets the not-online text from
                                                // getPlayerDeathLocation.
                                                UUID uuid = Bukkit.getPlayerUniqueId(name);
                                                // Repeats the operator check from requires() above;
                                                // a sender who fails it gets no reply and the
                                                // command still returns 1.
                                                if (context.getSource().getSender().isOp()) {
                                                    if (uuid != null) {
                                                        final TextComponent playerDeathLocation = plugin.getPlayerDeathLocation(uuid);
                                                        if (playerDeathLocation != null) {

                                                            CommandSender sender = context.getSource().getSender();
                                                            if (sender instanceof Player s) {
                                                                s.sendActionBar(playerDeathLocation);
                                                            } else {
                                                                // Non-player senders get the component flattened to
                                                                // plain text, with a plugin prefix in front.
                                                                sender.sendMessage("[DeathLocation] " + PlainTextComponentSerializer.plainText().serialize(playerDeathLocation));
                                                            }

                                                        } else {
                                                            CommandSender sender = context.getSource().getSender();
                                                            if (sender instanceof Player s) {
                                                                // Players get this reply in the action bar, and
                                                                // other senders get the same text in chat with the
                                                                // prefix.
                                                                s.sendActionBar(Component.text("That player has no saved death location"));
                                                            } else {
                                                                sender.sendMessage("[DeathLocation] That player has no saved death location");
                                                            }

                                                        }
                                                    } else {
                                                        CommandSender sender = context.getSource().getSender();
                                                        if (sender instanceof Player s) {
                                                            s.sendActionBar(Component.text("Invalid Player"));
                                                        } else {
                                                            // Matches the prefixed chat format used by the other
                                                            // console replies in this branch.
                                                            sender.sendMessage("[DeathLocation] Invalid Player");
                                                        }
                                                    }
                                                }
                                                // Every path through this argument returns 1,
                                                // whatever reply was sent.
                                                return 1;
                                            })

                            ).build()
            );
        });
    }
}
