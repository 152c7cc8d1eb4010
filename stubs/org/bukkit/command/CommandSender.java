// Stand-in for Bukkit's CommandSender and Paper's CommandSourceStack, merged: what reaches it is printed.
package org.bukkit.command;

import java.io.PrintStream;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender implements Audience {
    protected final String name; // null for the console, which prints plain text
    private final PrintStream out;
    private boolean op;

    public CommandSender(String name, PrintStream out, boolean op) {
        this.name = name;
        this.out = out;
        this.op = op;
    }

    public CommandSender getSender() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Only flips the flag, where Bukkit's Player.setOp also updates the server's operator list and
     * the console throws UnsupportedOperationException.
     */
    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        print("chat", Component.text(message));
    }

    @Override
    public void sendMessage(Component message) {
        print("chat", message);
    }

    @Override
    public void sendActionBar(Component message) {
        print("action bar", message);
    }

    private static String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message);
    }

    private void print(String where, Component message) {
        String text = plain(message);
        ClickEvent click = message.clickEvent();
        if (click != null) {
            text += " <click: " + click.action() + " " + click.value() + ">";
        }
        HoverEvent<?> hover = message.hoverEvent();
        if (hover != null && hover.value() instanceof Component shown) {
            text += " <hover: " + plain(shown) + ">";
        }
        out.println(name == null ? text : "[" + name + " " + where + "] " + text);
    }
}
