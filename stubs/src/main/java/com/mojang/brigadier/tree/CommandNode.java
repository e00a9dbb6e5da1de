// Stand-in for Brigadier (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A literal word (type null) or a typed argument, with its command, requirement and children. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public void addChild(CommandNode<S> child) { children.put(child.name, child); }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Literal: true where the next word is this one. Argument: parses it into the context, or throws. */
    public boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (type == null) return reader.readWord().equals(name);
        context.putArgument(name, type.parse(reader));
        return true;
    }
}
