// Replacement of library Matisse (com.zhihu.matisse, not served): why a picture was refused.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;
    private final int form;
    private final String message;

    /**
     * Unlike Matisse, no title field and no handleCause display method.
     */
    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }
}
