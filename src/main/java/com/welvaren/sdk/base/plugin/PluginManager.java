package com.welvaren.sdk.base.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's optional plug-ins (for example "cz", the pay plug-in) by name. A plug-in that was not
 * registered is absent, and the SDK then uses its built-in way.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private final Map<String, Object> plugins = new LinkedHashMap<String, Object>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Object plugin) {
        plugins.put(name, plugin);
    }

    public synchronized Object getPlugin(String name) {
        return plugins.get(name);
    }

    public synchronized List<Object> getPlugins() {
        return new ArrayList<Object>(plugins.values());
    }
}
