// Stand-in for Paper's LifecycleEvents: only the commands event, whose handlers get the command registrar.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public enum LifecycleEvents {
    COMMANDS;

    public record RegistrarEvent(Commands registrar) {
    }
}
