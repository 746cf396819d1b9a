// Rewrites an AAR's classes.jar compiled against the old Android support library to AndroidX names (what Android's
// build does with jetifier). Used by tools/android-res.sh for AARs that still name android/support classes.
// Usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java in.jar out.jar
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Copies a jar entry by entry, passing each .class file through an ASM ClassRemapper so every
 * internal class name in it goes through map, and writing all other entries byte for byte. Input
 * and output paths come from the first two arguments, and both streams are closed by the try
 * block.
 */
public class Jetify {
    /**
     * Prefix pairs tried in order, and the first match wins, so an exact class must come before a
     * broader package prefix: "android/support/v4/view/ViewPager" hits its own row and becomes
     * androidx/viewpager/widget/ViewPager instead of androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    static String map(String name) {
        // A name that matches no prefix is returned unchanged.
        for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
        return name;
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Jetify.map(internalName);
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry, up to its end.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 recompute neither frames nor max stack; renaming types leaves the
                    // bytecode shape alone, so the frames the reader copied stay valid.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // Only the name is carried over into the new entry.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
