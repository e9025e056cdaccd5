/*
 * Checks InputValidator's email and phone rules and LanguageHelper's language choice, with
 * Robolectric supplying the Context for preferences.
 */
package com.welnorex.cleanrobot.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    @Test
    public void accountRules() {
        assertTrue(InputValidator.looksLikeEmail("a@b"));
        assertFalse(InputValidator.looksLikeEmail("13800000001"));
        assertTrue(InputValidator.isValidEmail("anna.b+x@mail.example.com"));
        // "a@b" passes looksLikeEmail but fails isValidEmail, so the first is only a rough check
        // of shape.
        for (String bad : new String[]{"a@b", "@example.com", "anna@", "anna@example", "an na@example.com", "anna@@example.com"}) {
            assertFalse(bad, InputValidator.isValidEmail(bad));
        }
        assertTrue(InputValidator.isValidPhone("13800000001"));
        // The valid number has 11 digits starting with 13. Each rejected number differs from it in
        // one way: ten or twelve digits, a leading 2, a second digit of 2, a letter, or a leading
        // space.
        for (String bad : new String[]{"1380000000", "138000000011", "23800000001", "12800000001", "1380000000a", " 13800000001"}) {
            assertFalse(bad, InputValidator.isValidPhone(bad));
        }
    }

    @Test
    public void languageIsOnlyZhOrEn() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // With nothing stored under "appConfigue"/"language" the result is en. A stored zh is
        // kept, and an unsupported value such as fr falls back to en.
        assertEquals("en", LanguageHelper.getLanguage(context));
        PrefsUtil.putString(context, "appConfigue", "language", "zh");
        assertEquals("zh", LanguageHelper.getLanguage(context));
        PrefsUtil.putString(context, "appConfigue", "language", "fr");
        assertEquals("en", LanguageHelper.getLanguage(context));
    }
}
