package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

// The stand-in server's console: loads the plugin jar in a working folder, then reads console lines
// from standard input until `stop` or the end of input, and disables the plugin, which saves.
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "server");
        File jar = new File(args.length > 1 ? args[1] : "target/PortableFurnace-1.0.jar");
        Server server = new Server(folder, true);
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            line = line.stripLeading();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + (e instanceof IndexOutOfBoundsException ? "a word is missing" : e.getMessage()));
            }
        }
        server.stop();
    }

    private static void run(Server server, String line) {
        String[] words = line.strip().split("\\s+");
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "perm" -> player(server, words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
            case "cmd" -> server.dispatchCommand(sender(server, words[1]), rest(line));
            case "tab" -> System.out.println(server.tabComplete(sender(server, words[1]), rest(line)));
            case "hold" -> player(server, words[1]).getInventory().setItem(0, stack(words, 2));
            case "sneak" -> player(server, words[1]).setSneaking(words[2].equals("on"));
            case "use" -> {
                String how = words.length > 2 ? words[2] : "air";
                Action action = how.equals("block") ? Action.RIGHT_CLICK_BLOCK
                        : how.equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
                boolean offhand = Arrays.asList(words).contains("offhand");
                player(server, words[1]).use(action, offhand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
            }
            case "click" -> {
                Player player = player(server, words[1]);
                player.click(Integer.parseInt(words[2]), words.length > 3 ? stack(words, 3) : null);
                System.out.println(player.getName() + "'s cursor: " + describe(player.getItemOnCursor()));
            }
            case "drag" -> {
                Player player = player(server, words[1]);
                Set<Integer> slots = new LinkedHashSet<>();
                for (int i = 4; i < words.length; i++) {
                    slots.add(Integer.parseInt(words[i]));
                }
                player.drag(stack(words, 2), slots);
                System.out.println(player.getName() + "'s cursor: " + describe(player.getItemOnCursor()));
            }
            case "close" -> player(server, words[1]).closeInventory();
            case "view" -> {
                InventoryView view = player(server, words[1]).getOpenInventory();
                System.out.println(words[1] + " sees \"" + view.getTitle() + "\"");
                for (int raw = 0; raw < view.getTopInventory().getSize() + 36; raw++) {
                    ItemStack item = view.getInventory(raw).getItem(view.convertSlot(raw));
                    if (item != null) {
                        System.out.println("  " + raw + ": " + describe(item));
                    }
                }
            }
            case "tick" -> server.tick(Integer.parseInt(words[1]));
            case "money" -> {
                Player player = player(server, words[1]);
                if (words.length > 2) {
                    server.economy.setBalance(player, Double.parseDouble(words[2]));
                }
                System.out.println(player.getName() + " has $" + server.economy.getBalance(player));
            }
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(
                    words[1].equals("console") ? null : player(server, words[1]), rest(line)));
            default -> System.out.println("Unknown console line: " + words[0]);
        }
    }

    /** The text after the line's first two words, trailing spaces kept (they matter to tab completion). */
    private static String rest(String line) {
        String[] parts = line.split(" +", 3);
        if (parts.length < 3) {
            throw new IllegalArgumentException("a text is missing");
        }
        return parts[2];
    }

    private static CommandSender sender(Server server, String name) {
        return name.equals("console") ? server.console : player(server, name);
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name);
        }
        return player;
    }

    private static ItemStack stack(String[] words, int at) {
        try {
            Material material = Material.valueOf(words[at].toUpperCase());
            return new ItemStack(material, words.length > at + 1 ? Integer.parseInt(words[at + 1]) : 1);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("unknown material or amount in " + String.join(" ", words));
        }
    }

    private static String describe(ItemStack item) {
        if (item == null) {
            return "empty";
        }
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(item.toString());
        if (meta.displayName() != null) {
            text.append(" \"").append(org.bukkit.Bukkit.getServer().plain(meta.displayName())).append('"');
        }
        if (meta.lore() != null) {
            meta.lore().forEach(line -> text.append(" | ").append(org.bukkit.Bukkit.getServer().plain(line)));
        }
        return text.toString();
    }
}
