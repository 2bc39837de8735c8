/*
 * Plain stand-in for the Cocos engine's JavaScript bridge: there is no JavaScript engine in this
 * build, so each script the SDK asks the engine to evaluate is handed to whoever listens (the
 * example prints it, tests read it).
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class CocosJavascriptJavaBridge {
    private static final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public static void removeListener(Consumer<String> listener) {
        listeners.remove(listener);
    }

    public static void evalString(String script) {
        for (Consumer<String> listener : listeners) {
            listener.accept(script);
        }
    }
}
