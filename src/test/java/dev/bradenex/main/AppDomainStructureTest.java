/*
 * Tests that AppDomainStructure, a ViewStructure wrapper, reports pages from the bundled host as
 * the app's web domain and passes other domains and null through unchanged. It also checks that
 * the wrapper wraps every child it creates, so nested content is rewritten the same way. Each test
 * wraps a Recording, which stores the last domain it was given and every child it made, and reads
 * the result back from it.
 */
package dev.bradenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDomainStructureTest {
    @Test
    public void bundledPageHostIsReportedAsTheAppDomain() {
        Recording real = new Recording();
        AppDomainStructure structure = new AppDomainStructure(real);
        // Only the host decides: the path and query of a bundled page URL are dropped, and the
        // whole value becomes the app domain.
        structure.setWebDomain("https://bradenex.index.html/index.html?x=1");
        assertEquals("https://app.example", real.webDomain);
    }

    @Test
    public void otherDomainsPassUnchanged() {
        Recording real = new Recording();
        AppDomainStructure structure = new AppDomainStructure(real);
        // The bundled host name in the path of another host doesn't count, so the URL is kept as
        // it is.
        structure.setWebDomain("https://example.org/bradenex.index.html");
        assertEquals("https://example.org/bradenex.index.html", real.webDomain);
        // null is forwarded as null, neither replaced nor rejected.
        structure.setWebDomain(null);
        assertNull(real.webDomain);
    }

    @Test
    public void childrenAreWrappedSoTheirDomainIsRewrittenToo() {
        Recording real = new Recording();
        AppDomainStructure structure = new AppDomainStructure(real);
        ViewStructure child = structure.newChild(0);
        ViewStructure asyncChild = structure.asyncNewChild(1);
        // Both ways of making a child must return a wrapper, since a plain child would pass the
        // bundled host on unrewritten.
        assertTrue(child instanceof AppDomainStructure);
        assertTrue(asyncChild instanceof AppDomainStructure);
        child.setWebDomain("https://bradenex.index.html/");
        asyncChild.setWebDomain("https://bradenex.index.html/");
        // The wrapper creates each child on the real structure, so the rewritten values land on
        // the Recording's children in creation order, at indices 0 and 1.
        assertEquals("https://app.example", real.children.get(0).webDomain);
        assertEquals("https://app.example", real.children.get(1).webDomain);
    }

    /** Keeps the web domain and children that it is given, as the autofill framework's structure would. */
    static final class Recording extends ViewStructure {
        String webDomain;
        final List<Recording> children = new ArrayList<>();

        /**
         * Keeps only the latest value, which is what the tests compare.
         */
        @Override public void setWebDomain(String domain) { webDomain = domain; }
        /**
         * Each new child is recorded so that tests can read what reached it through a wrapper.
         */
        @Override public ViewStructure newChild(int index) { Recording child = new Recording(); children.add(child); return child; }
        /**
         * Shares newChild so that synchronous and asynchronous children end up in one list.
         */
        @Override public ViewStructure asyncNewChild(int index) { return newChild(index); }
        /**
         * The remaining overrides satisfy the abstract class with no effect or with neutral
         * answers, because only the web domain and the children are observed.
         */
        @Override public void setId(int id, String packageName, String typeName, String entryName) {}
        @Override public void setDimens(int left, int top, int scrollX, int scrollY, int width, int height) {}
        @Override public void setTransformation(Matrix matrix) {}
        @Override public void setElevation(float elevation) {}
        @Override public void setAlpha(float alpha) {}
        @Override public void setVisibility(int visibility) {}
        @Override public void setAssistBlocked(boolean state) {}
        @Override public void setEnabled(boolean state) {}
        @Override public void setClickable(boolean state) {}
        @Override public void setLongClickable(boolean state) {}
        @Override public void setContextClickable(boolean state) {}
        @Override public void setFocusable(boolean state) {}
        @Override public void setFocused(boolean state) {}
        @Override public void setAccessibilityFocused(boolean state) {}
        @Override public void setCheckable(boolean state) {}
        @Override public void setChecked(boolean state) {}
        @Override public void setSelected(boolean state) {}
        @Override public void setActivated(boolean state) {}
        @Override public void setOpaque(boolean opaque) {}
        @Override public void setClassName(String className) {}
        @Override public void setContentDescription(CharSequence contentDescription) {}
        @Override public void setText(CharSequence text) {}
        @Override public void setText(CharSequence text, int selectionStart, int selectionEnd) {}
        @Override public void setTextStyle(float size, int fgColor, int bgColor, int style) {}
        @Override public void setTextLines(int[] charOffsets, int[] baselines) {}
        @Override public void setHint(CharSequence hint) {}
        /**
         * Reports no text, so the selection bounds below answer -1.
         */
        @Override public CharSequence getText() { return null; }
        @Override public int getTextSelectionStart() { return -1; }
        @Override public int getTextSelectionEnd() { return -1; }
        @Override public CharSequence getHint() { return null; }
        /**
         * A fresh Bundle on each call, so nothing put into extras is kept, and hasExtras reports
         * false to match.
         */
        @Override public Bundle getExtras() { return new Bundle(); }
        @Override public boolean hasExtras() { return false; }
        @Override public void setChildCount(int num) {}
        @Override public int addChildCount(int num) { return 0; }
        /**
         * Counts the recorded children; setChildCount and addChildCount don't change it.
         */
        @Override public int getChildCount() { return children.size(); }
        @Override public AutofillId getAutofillId() { return null; }
        @Override public void setAutofillId(AutofillId id) {}
        @Override public void setAutofillId(AutofillId parentId, int virtualId) {}
        @Override public void setAutofillType(int type) {}
        @Override public void setAutofillHints(String[] hint) {}
        @Override public void setAutofillValue(AutofillValue value) {}
        @Override public void setAutofillOptions(CharSequence[] options) {}
        @Override public void setInputType(int inputType) {}
        @Override public void setDataIsSensitive(boolean sensitive) {}
        @Override public void asyncCommit() {}
        @Override public Rect getTempRect() { return new Rect(); }
        @Override public void setLocaleList(LocaleList localeList) {}
        /**
         * No HTML info builder is offered, so the answer is null.
         */
        @Override public HtmlInfo.Builder newHtmlInfoBuilder(String tagName) { return null; }
        @Override public void setHtmlInfo(HtmlInfo htmlInfo) {}
    }
}
