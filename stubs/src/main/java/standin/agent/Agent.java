// Stand-in for the loader's start-up: boots Mixin and weaves every class as it loads.
package standin.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "standin/agent/"};

    private Agent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // Only the first fabric.mod.json on the system class path is read here, while Fabric
        // Loader adds the mixin configs of every loaded mod.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in != null) {
                JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("mixins");
                if (mixins != null) {
                    for (JsonElement entry : mixins.getAsJsonArray()) {
                        Mixins.addConfiguration(entry.isJsonObject()
                                ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                    }
                }
            }
        }
        // The side is always client here, whereas Fabric Loader sets client or server to match the
        // environment it launches in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || StandinMixinService.transformer() == null) return null;
                for (String prefix : SKIP) {
                    if (name.startsWith(prefix)) return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = StandinMixinService.transformer().transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
