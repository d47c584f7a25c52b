// Stand-in host example: boots the game with the mod, runs 20 ticks with the player in the world, prints what loaded.
package standin;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Example {
    public static void main(String[] args) {
        Game game = Game.boot(Path.of(args.length > 0 ? args[0] : "run"));
        game.tick(20);
        String ns = game.modId;
        System.out.println("Mods loaded: " + FabricLoader.getInstance().getModIds());
        System.out.println("Entrypoints called: " + game.entrypoints);
        System.out.println("Config folder: " + FabricLoader.getInstance().getConfigDir());
        System.out.println("Items: " + names(BuiltInRegistries.ITEM, ns));
        System.out.println("Entity types: " + names(BuiltInRegistries.ENTITY_TYPE, ns));
        System.out.println("Sounds: " + names(BuiltInRegistries.SOUND_EVENT, ns));
        List<Identifier> renderers = EntityRendererRegistry.providers().keySet().stream()
                .map(BuiltInRegistries.ENTITY_TYPE::getKey).toList();
        System.out.println("Entity renderers (" + renderers.size() + "): " + renderers);
        List<String> keys = KeyMappingHelper.registered().stream().map(KeyMapping::getName).toList();
        System.out.println("Key mappings (" + keys.size() + "): " + keys);
        System.out.println("Client payload receivers: " + Network.clientReceivers());
        System.out.println("Server payload receivers: " + Network.serverReceivers());
        System.out.println("After " + game.server.getTickCount() + " ticks the player is at "
                + game.player.position() + " among " + game.level.getAllEntities().size() + " server entities");
    }

    private static String names(Registry<?> registry, String namespace) {
        List<String> paths = registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace))
                .map(Identifier::getPath).sorted().toList();
        return paths.size() + " " + paths;
    }
}
