// Console host (not a stand-in): does the game's part for the EcoSystem mod, in either build, from lines of input.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod found through META-INF/mods.toml as Forge does, builds the world (one overworld, one
 * player with operator rights), then takes lines until the input ends: "/…" is a command the player
 * types, "console /…" one from the server console, and each other line is looked up in {@link #LINES}.
 */
public final class ConsoleHost {

    /** A host line: gets the words after its name. */
    @FunctionalInterface
    public interface Line {
        void run(ConsoleHost host, String args);
    }

    /** The host lines by their first word; new lines are added here. */
    public static final Map<String, Line> LINES = new LinkedHashMap<>();

    static {
        LINES.put("console", (host, args) -> host.command(args, null));
        GameplayLines.register(LINES);
        ClientLines.register(LINES);
    }

    /** Chunks loaded around the origin, in each direction. */
    public static final int RADIUS = 8;

    // Held here so that the handler set on them stays: the JDK keeps loggers only weakly.
    private static final List<Logger> MOD_LOGGERS = List.of(Logger.getLogger("ecosystem"), Logger.getLogger("EcoSystem"));

    public final PrintStream out;
    public final String modId;
    public final IEventBus modBus = new EventBus();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The level and its player: both made anew by {@link #reload()}. */
    public ServerLevel level;
    public ServerPlayer player;

    /** A chunk as saved: the blocks changed from the ground, and its capabilities' tags. */
    private record SavedChunk(Map<BlockPos, BlockState> blocks, CompoundTag capabilities) {}

    private final Map<Long, SavedChunk> savedChunks = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        run(Path.of("").toAbsolutePath(), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a host in gameDir (its config folder: gameDir/config) and gives it each line of in. */
    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        ConsoleHost host = start(gameDir, out);
        for (String line = in.readLine(); line != null; line = in.readLine()) host.line(line);
    }

    /** A fresh host in gameDir given these lines: all that it printed. */
    public static String session(Path gameDir, String... lines) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ConsoleHost host = start(gameDir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        for (String line : lines) host.line(line);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public static ConsoleHost start(Path gameDir, PrintStream out) throws Exception {
        return new ConsoleHost(gameDir, out);
    }

    private ConsoleHost(Path gameDir, PrintStream out) throws Exception {
        this.out = out;

        // ── The stand-in's statics, set anew ──
        logTo(out);
        MinecraftForge.EVENT_BUS = new EventBus();
        FMLJavaModLoadingContext.hostReset(modBus);
        FMLPaths.hostReset(gameDir.resolve("config"));
        BuiltInRegistries.hostReset();
        Minecraft.hostReset(gameDir.toFile());

        // ── The mod, as Forge loads it ──
        ClassLoader loader = ConsoleHost.class.getClassLoader();
        List<URL> modFiles = Collections.list(loader.getResources("META-INF/mods.toml"));
        if (modFiles.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        // Only the first mod of the first mods.toml is constructed; Forge loads every mod of every
        // mod file.
        String id = readModId(modFiles.get(0));
        this.modId = id;
        List<Class<?>> classes = modClasses(modFiles, loader);
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + id + "\") class"));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Registers subscribers as a physical client does: one whose value lacks CLIENT is
            // skipped, though Forge on a dedicated server would register it.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(id)) || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        registerEntries();
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        modBus.post(capabilities);
        capabilities.getRegistered().forEach(type -> out.println("[load] capability " + type));

        // ── The world ──
        buildWorld(new DimensionDataStorage(Map.of()), 8.5, Level.GROUND_Y + 1, 8.5);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        ClientLines.frame();    // the game's first frame, where the mod reads its client config
        out.println("[host] " + modClass.getName() + " loaded; the player stands at 8 65 8 in minecraft:overworld."
                + " Lines: /<command>, " + String.join(", ", LINES.keySet()) + ".");
    }

    /** A level with its saved data, the saved chunks loaded back and those around the player, who stands at x y z. */
    private void buildWorld(DimensionDataStorage storage, double x, double y, double z) {
        level = new ServerLevel(Level.OVERWORLD, new PrimaryLevelData(), storage, this::loadChunk, out::println);
        player = new ServerPlayer(level);
        player.m_7678_(x, y, z, 0f, 0f);
        level.addNewPlayer(player);
        for (long key : savedChunks.keySet()) level.m_6325_((int) (key >> 32), (int) key);
        loadAround(player.m_146903_() >> 4, player.m_146907_() >> 4);
        Minecraft client = Minecraft.m_91087_();
        client.f_91074_ = player;
        client.f_91073_ = level;
    }

    /** Loads the chunks within RADIUS of that chunk. */
    public void loadAround(int chunkX, int chunkZ) {
        for (int cx = chunkX - RADIUS; cx <= chunkX + RADIUS; cx++) {
            for (int cz = chunkZ - RADIUS; cz <= chunkZ + RADIUS; cz++) level.m_6325_(cx, cz);
        }
    }

    /**
     * Saves and reloads the level: LevelEvent.Unload, each unsaved chunk's changed blocks and capabilities (the
     * others stay as last saved) and the dirty saved data written to tags, a fresh level and player built from
     * them, LevelEvent.Load.
     */
    public void reload() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        Map<Long, SavedChunk> chunks = new LinkedHashMap<>();
        for (LevelChunk chunk : level.loadedChunks()) {
            if (!chunk.isUnsaved()) continue;
            long key = Level.key(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
            chunks.put(key, new SavedChunk(chunk.changedBlocks(), chunk.writeCapabilities()));
        }
        Map<String, CompoundTag> data = level.m_8895_().save();
        out.println("[host] saved " + chunks.size() + " chunks and the saved data " + new TreeSet<>(data.keySet()));
        savedChunks.putAll(chunks);
        buildWorld(new DimensionDataStorage(data), player.m_20185_(), player.m_20186_(), player.m_20189_());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        out.println("[host] level loaded again; the player stands at " + player.m_20183_());
    }

    // ── Lines ──

    /** One line of input. */
    public void line(String text) {
        String line = text.strip();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            command(line, player);
            return;
        }
        String name = line.split("\\s+", 2)[0];
        Line known = LINES.get(name);
        if (known == null) {
            out.println("Unknown line: " + name + " (lines: /<command>, " + String.join(", ", LINES.keySet()) + ")");
            return;
        }
        try {
            known.run(this, line.substring(name.length()).strip());
        } catch (RuntimeException e) {
            out.println("[host] " + name + " failed: " + e);
        }
    }

    /** A command typed by that entity (null: the server console), with operator rights. */
    public void command(String line, Entity entity) {
        if (!line.startsWith("/")) {
            out.println("Not a command (it starts with /): " + line);
            return;
        }
        try {
            dispatcher.execute(line.substring(1), new CommandSourceStack(entity, level, 4, out::println));
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        } catch (RuntimeException e) {
            out.println("An unexpected error occurred trying to execute that command: " + e);
        }
    }

    // ── Loading ──

    /** Deferred registrations, then the creative tabs: prints what the mod adds. */
    private void registerEntries() {
        for (Registry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
            registry.keySet().stream().filter(k -> k.getNamespace().equals(modId))
                    .forEach(k -> out.println("[load] " + registry + " " + k));
        }
        Registry<Item> items = BuiltInRegistries.f_257033_;
        for (ResourceLocation key : items.keySet()) {
            CreativeModeTab tab = items.m_7745_(key).getItemCategory();   // 1.19.2: the tab its properties name
            if (tab != null && key.getNamespace().equals(modId)) out.println("[load] creative tab " + tab + ": " + key);
        }
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.all()) {      // 1.20.1: each tab's contents event
            BuildCreativeModeTabContentsEvent contents = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(contents);
            contents.getEntries().forEach(item ->
                    out.println("[load] creative tab " + tab.m_135782_().m_135815_() + ": " + items.m_7981_(item)));
        }
    }

    /** A chunk loads: capabilities attached, what was saved of it read back, then ChunkEvent.Load. */
    private void loadChunk(LevelChunk chunk) {
        AttachCapabilitiesEvent<LevelChunk> attach = new AttachCapabilitiesEvent<>(LevelChunk.class);
        MinecraftForge.EVENT_BUS.post(attach);
        chunk.attachCapabilities(attach.getCapabilities());
        SavedChunk saved = savedChunks.get(Level.key(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_));
        if (saved != null) {
            saved.blocks().forEach(chunk::setBlockState);
            chunk.readCapabilities(saved.capabilities());
            chunk.m_8092_(false);   // as saved
        }
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
    }

    private static String readModId(URL modsToml) throws IOException {
        try (InputStream in = modsToml.openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text.substring(Math.max(0, text.indexOf("[[mods]]"))));
            if (!m.find()) throw new IllegalStateException("No modId in " + modsToml);
            return m.group(1);
        }
    }

    /** The classes under com/ of each mod file, in classpath order: the first of a name wins, as the class loader's does. */
    private static List<Class<?>> modClasses(List<URL> modsTomls, ClassLoader loader) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (URL toml : modsTomls) {
            Set<String> own = new TreeSet<>();
            if (toml.getProtocol().equals("jar")) {
                File file = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile();
                try (JarFile jar = new JarFile(file)) {
                    // Only classes under com/ are read; Forge scans every class in the mod file.
                    jar.stream().map(ZipEntry::getName).filter(n -> n.startsWith("com/") && n.endsWith(".class"))
                            .forEach(n -> own.add(className(n)));
                }
            } else {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root.resolve("com"))) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> own.add(className(root.relativize(p).toString())));
                }
            }
            names.addAll(own);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) classes.add(Class.forName(name, false, loader));
        return classes;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace(File.separatorChar, '.').replace('/', '.');
    }

    // ── The mod's log ──

    /** What the mod logs at INFO and above goes to out, and only there. */
    private static void logTo(PrintStream out) {
        for (Logger logger : MOD_LOGGERS) {
            for (Handler h : logger.getHandlers()) if (h instanceof HostLog) logger.removeHandler(h);
            logger.setUseParentHandlers(false);
            logger.addHandler(new HostLog(out));
        }
    }

    private static final class HostLog extends Handler {
        private static final SimpleFormatter FORMAT = new SimpleFormatter();
        private final PrintStream out;

        HostLog(PrintStream out) {
            this.out = out;
            setLevel(java.util.logging.Level.INFO);
        }

        @Override
        public void publish(LogRecord record) {
            if (isLoggable(record)) out.println("[" + record.getLevel() + "] " + FORMAT.formatMessage(record));
        }

        @Override
        public void flush() { out.flush(); }

        @Override
        public void close() {}
    }
}
