/*
 * Base for named sets of bridge commands, each keyed by its handler's action string. Subclasses
 * register handlers in their constructors, and JsBridgeManager finds a group by its name.
 */
package com.talvidor.commonmodule.multiwebview.command;

import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;

import java.util.HashMap;

public abstract class CommandGroup {
    private HashMap<String, CommandHandler> commandMap = new HashMap<>();

    public HashMap<String, CommandHandler> getCommands() {
        return commandMap;
    }

    protected void register(CommandHandler commandHandler) {
        // A later handler that reports the same action replaces the earlier one.
        commandMap.put(commandHandler.getAction(), commandHandler);
    }

    protected void registerClass(Class<? extends CommandHandler> clazz) {
        try {
            // Needs an accessible no-arg constructor. If reflection fails, the stack trace is
            // printed and that command is simply not registered.
            register(clazz.newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    protected abstract String getGroupName();
}
