// Stand-in for brigadier's CommandDispatcher: the command tree, and running a command line on it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits on whitespace only, so no argument can span words, unlike brigadier's
        // StringReader parsing of quoted strings.
        for (String word : input.trim().split("\\s+")) {
            node = child(node.getChildren(), word, source, arguments);
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word, S source,
                                        Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : children) {
            if (c instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(word) && c.getRequirement().test(source)) return c;
        }
        for (ArgumentBuilder<S, ?> c : children) {
            // Takes the first permitted argument node and lets its parse error escape, while
            // brigadier tries every matching branch.
            if (c instanceof RequiredArgumentBuilder<?, ?> a && c.getRequirement().test(source)) {
                arguments.put(a.getName(), a.getType().parse(word));
                return c;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
