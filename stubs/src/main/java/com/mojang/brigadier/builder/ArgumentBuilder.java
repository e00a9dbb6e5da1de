// Stand-in for Brigadier (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, com.mojang.brigadier.arguments.ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, command, requirement);
        // A later child with a name already used replaces the earlier one here, where Brigadier
        // merges the two.
        for (ArgumentBuilder<S, ?> a : arguments) node.addChild(a.build());
        return node;
    }
}
