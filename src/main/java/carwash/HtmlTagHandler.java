package carwash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.TagHandler for the "font-" tag: StoreServiceDetailsActivity renames {@code <font>} to
 * {@code <font->} so that Html.fromHtml hands it here. Applies the tag's color and size
 * attributes to its text ("12px" is pixels, a plain number or "12dp"/"12sp" is dp). A colour that
 * does not parse falls back to the text view's own colour.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Context context;
    private final ColorStateList textColors;
    private final Deque<String[]> openTags = new ArrayDeque<>();

    public HtmlTagHandler(Context context, ColorStateList textColors) {
        this.context = context;
        this.textColors = textColors;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"font-".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            openTags.push(new String[]{String.valueOf(output.length()), attribute(xmlReader, "color"), attribute(xmlReader, "size")});
            return;
        }
        if (openTags.isEmpty()) {
            return;
        }
        String[] open = openTags.pop();
        int start = Integer.parseInt(open[0]);
        int end = output.length();
        if (start >= end) {
            return;
        }
        if (!TextUtils.isEmpty(open[1])) {
            int color;
            try {
                color = Color.parseColor(open[1].trim());
            } catch (IllegalArgumentException e) {
                color = textColors != null ? textColors.getDefaultColor() : Color.BLACK;
            }
            output.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(open[2])) {
            String size = open[2].trim().toLowerCase();
            String digits = size.replaceAll("[^0-9]", "");
            if (!digits.isEmpty()) {
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(digits), !size.endsWith("px")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The attributes of the element being opened, read from the tagsoup parser Html uses
     * (Parser.theNewElement.theAtts); null when they can't be read.
     */
    private static String attribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes atts = (Attributes) attsField.get(element);
            return atts != null ? atts.getValue(name) : null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
