// Stand-in for FML's mod loader: finds each mod by its neoforge.mods.toml, makes its @Mod class and runs start-up.
package net.neoforged.fml;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        Objects.requireNonNull(Items.AIR); // the vanilla items are registered before any mod's
        try {
            load(Thread.currentThread().getContextClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static void load(ClassLoader loader) throws Exception {
        Map<String, IEventBus> buses = new TreeMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(text);
            if (!m.find()) throw new IllegalStateException("No modId in " + toml);
            IEventBus modBus = BusBuilder.builder().build();
            buses.put(m.group(1), modBus);
            for (Class<?> c : classesBeside(toml, loader)) {
                Mod mod = c.getAnnotation(Mod.class);
                // Only a public constructor taking a single IEventBus is used, whereas FML also
                // accepts constructors that take the mod container or the dist.
                if (mod != null && mod.value().equals(m.group(1))) c.getConstructor(IEventBus.class).newInstance(modBus);
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                // Classes whose dist list lacks CLIENT are never registered, so this loader always
                // acts as the client side, unlike FML, which checks the dist it is running on.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) subscribers.add(c);
            }
        }
        for (Class<?> c : subscribers) {
            boolean modBusOnly = Arrays.stream(c.getDeclaredMethods()).filter(x -> x.isAnnotationPresent(SubscribeEvent.class))
                    .allMatch(x -> IModBusEvent.class.isAssignableFrom(x.getParameterTypes()[0]));
            (modBusOnly ? buses.get(c.getAnnotation(EventBusSubscriber.class).modid()) : NeoForge.EVENT_BUS).register(c);
        }

        // Only these five registries get a RegisterEvent, whereas NeoForge posts one for every
        // registry.
        List<Event> startup = new ArrayList<>(List.of(new RegisterEvent(BuiltInRegistries.BLOCK), new RegisterEvent(BuiltInRegistries.ITEM),
                new RegisterEvent(BuiltInRegistries.ENTITY_TYPE), new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE),
                new RegisterEvent(BuiltInRegistries.MENU), new EntityAttributeCreationEvent(), new RegisterPayloadHandlersEvent()));
        for (ResourceLocation tab : CreativeModeTabs.CONTENTS.keySet()) startup.add(new BuildCreativeModeTabContentsEvent(tab));
        startup.addAll(List.of(new RegisterGuiLayersEvent(Minecraft.getInstance().layers),
                new EntityRenderersEvent.RegisterRenderers(), new RegisterMenuScreensEvent()));
        // Each event reaches the buses in mod-id order, as the TreeMap sorts them, whereas FML
        // orders mods by their declared dependencies.
        for (Event event : startup) for (IEventBus modBus : buses.values()) modBus.post(event);
    }

    private static List<Class<?>> classesBeside(URL toml, ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(JarEntry::getName).forEach(names::add);
            }
        } else {
            String url = toml.toString();
            Path root = Path.of(URI.create(url.substring(0, url.length() - MODS_TOML.length())));
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
