/*
 * An EditText that undoes any single edit that inserts two or more characters when one of them
 * falls outside an accepted character set. beforeTextChanged saves the current text, and
 * onTextChanged checks only the inserted span. On a match it restores the saved text and moves the
 * cursor to the end. resetText marks the change caused by that restore so both callbacks pass over
 * it once.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.logging.PLog;

/**
 * 过滤表情输入的EditText
 */
public class EmojiEditText extends AppCompatEditText {

    /**
     * Set just before the restoring setText and cleared by the next onTextChanged, so the restore
     * is neither saved as a snapshot nor checked.
     */
    private boolean resetText;

    private String inputAfterText;

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEditText();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public EmojiEditText(Context context) {
        super(context);

        initEditText();
    }

    /**
     * Returns true for 0x0, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Other control
     * characters, 0xFFFE, 0xFFFF and every UTF-16 surrogate half return false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD
                || codePoint >= 0x20 && codePoint <= 0xD7FF || codePoint >= 0xE000 && codePoint <= 0xFFFD;
    }

    /**
     * Stops at the first character the check rejects. Any character written as a surrogate pair
     * makes this return true, and an empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) {
                // 如果不能匹配,则返回true
                return true;
            }
        }
        return false;
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Inserts of one character, and deletions, are never checked.
                    if (count >= 2)// 表情符号的字符长度最小为2
                    {
                        try {
                            CharSequence input = s.subSequence(start, start + count);
                            if (EmojiEditText.containsEmoji(input.toString())) {
                                // setText fires this watcher again at once, so the flag must be
                                // set first or the restore would be saved and checked as a new
                                // edit.
                                resetText = true;
                                setText(inputAfterText);
                                CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    // Puts the cursor at the end of the restored text.
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            PLog.e(e);
                        }
                    }
                } else {
                    resetText = false;
                }
            }
        });
    }
}
