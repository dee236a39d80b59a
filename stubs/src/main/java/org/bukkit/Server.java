package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Paper server: loads one plugin from its plugin.yml, keeps players, runs ticks,
// commands and events, and holds Vault's economy and PlaceholderAPI's expansions. Tests and the
// console drive it; what players and the console would see is printed to its output.
public class Server {
    final List<Recipe> recipes = List.of(
            new FurnaceRecipe(Material.RAW_IRON, new ItemStack(Material.IRON_INGOT)),
            new FurnaceRecipe(Material.IRON_ORE, new ItemStack(Material.IRON_INGOT)),
            new FurnaceRecipe(Material.SAND, new ItemStack(Material.GLASS)),
            new FurnaceRecipe(Material.COBBLESTONE, new ItemStack(Material.STONE)),
            new FurnaceRecipe(Material.BEEF, new ItemStack(Material.COOKED_BEEF)));
    public final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
    public final Bank economy = new Bank();
    public final List<String> output = new ArrayList<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            // Always true here; Paper's console counts as op but still lacks permissions whose
            // default is false.
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("[console] " + plain(message));
        }
    };
    private final File folder;
    private final boolean echo;
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager(Set.of("Vault", "PlaceholderAPI"));
    private final ServicesManager servicesManager = new ServicesManager();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(File folder, boolean echo) {
        this.folder = folder;
        this.echo = echo;
        Bukkit.setServer(this);
        // The economy plugin registers its provider, as Vault's economy plugins do.
        servicesManager.register(Economy.class, economy);
    }

    /** Reads plugin.yml from the loader, creates the main class, gives it its data folder and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException, java.io.IOException {
        Map<String, Object> yaml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        description.getCommands().forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (Object alias : (List<Object>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        print("[Server] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plugin; its tasks and listeners go with it. */
    public void stop() {
        if (plugin != null) {
            print("[Server] Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            tasks.clear();
            pluginManager.unregisterAll();
            plugin = null;
        }
    }

    /** The default of a permission from plugin.yml: true, false or op (also for one it does not name). */
    public String permissionDefault(String node) {
        Map<String, Object> permission = plugin == null ? null : plugin.getDescription().getPermissions().get(node);
        return permission == null ? "op" : String.valueOf(permission.getOrDefault("default", "op"));
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, world);
        players.put(name.toLowerCase(), player);
        print("[Server] " + name + " joined the game");
        return player;
    }

    /**
     * Matches the exact name in any case only; Paper's getPlayer(String) also falls back to the
     * closest online name that starts with the text.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line (without its slash) by its name or alias. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        try {
            // Unlike Paper, the label keeps its case, and a missing executor is not replaced by
            // the plugin's own onCommand. The command's plugin.yml permission is not tested, and a
            // false result sends no usage message.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("[Server] SEVERE: Unhandled exception executing command '" + line + "': " + e);
            return false;
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // A command with no completer throws here; Paper tries the executor if it is a
        // TabCompleter, and for a null result offers online player names.
        return command == null ? List.of()
                : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(task);
        return task;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.next += task.period;
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        print("[Server] SEVERE: A task threw " + e);
                    }
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    public void print(String line) {
        output.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    public String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    /** Vault's economy as an economy plugin keeps it: balances in memory. */
    public static final class Bank implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public void withdrawPlayer(OfflinePlayer player, double amount) {
            // There is no funds check, so a balance can go below zero; Vault's withdrawPlayer
            // returns an EconomyResponse.
            balances.put(player.getUniqueId(), getBalance(player) - amount);
        }

        public void setBalance(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), amount);
        }
    }
}
