// Stand-in for Brigadier (host): plain behaviour for the EcoSystem console host, not Mojang's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** Holds the command tree and runs a typed line (without its leading '/') through it. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public void register(LiteralArgumentBuilder<S> command) { root.addChild(command.build()); }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            // Skips one character without checking it, whereas Brigadier throws unless a space
            // follows each parsed word.
            if (node != root) reader.skip(); // the space after the previous word
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    // The first child to parse wins, in registration order, whereas Brigadier
                    // prefers a literal matching the word.
                    if (child.parse(reader, context)) { next = child; break; }
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root
                    ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }
}
