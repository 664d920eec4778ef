/*
 * Wraps a ViewStructure and forwards almost every call unchanged to the wrapped one, so getters
 * return whatever the real structure holds. It changes two things. Children made through newChild
 * and asyncNewChild are wrapped in turn, so every node of the subtree behaves the same way.
 * setWebDomain rewrites one specific host to a fixed URL before forwarding it.
 */
package dev.bradenex.main;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import kotlin.jvm.internal.Intrinsics;

public final class AppDomainStructure extends ViewStructure {
    /**
     * The structure that receives every forwarded call; the wrapper keeps no state of its own.
     */
    public final ViewStructure realStructure;

    public AppDomainStructure(ViewStructure real) {
        // Intrinsics.checkNotNullParameter throws NullPointerException when `real` is null.
        Intrinsics.checkNotNullParameter(real, "real");
        this.realStructure = real;
    }

    @Override // android.view.ViewStructure
    public int addChildCount(int num) {
        // Passes the real structure's return value back unchanged.
        return this.realStructure.addChildCount(num);
    }

    @Override // android.view.ViewStructure
    public void asyncCommit() {
        // Commits through the real structure, which owns the data that was filled in.
        this.realStructure.asyncCommit();
    }

    @Override // android.view.ViewStructure
    public ViewStructure asyncNewChild(int index) {
        ViewStructure viewStructureAsyncNewChild = this.realStructure.asyncNewChild(index);
        // Throws if the real structure returns null, so the wrapper is never built around null.
        Intrinsics.checkNotNullExpressionValue(viewStructureAsyncNewChild, "asyncNewChild(...)");
        // Wrapping the child keeps the web-domain rewrite in force for nodes filled in
        // asynchronously.
        return new AppDomainStructure(viewStructureAsyncNewChild);
    }

    @Override // android.view.ViewStructure
    public AutofillId getAutofillId() {
        // Reads the id held by the real structure; this wrapper stores none.
        return this.realStructure.getAutofillId();
    }

    @Override // android.view.ViewStructure
    public int getChildCount() {
        return this.realStructure.getChildCount();
    }

    @Override // android.view.ViewStructure
    public Bundle getExtras() {
        Bundle extras = this.realStructure.getExtras();
        // Rejects a null Bundle from the real structure instead of passing it on.
        Intrinsics.checkNotNullExpressionValue(extras, "getExtras(...)");
        return extras;
    }

    @Override // android.view.ViewStructure
    public CharSequence getHint() {
        return this.realStructure.getHint();
    }

    @Override // android.view.ViewStructure
    public CharSequence getText() {
        return this.realStructure.getText();
    }

    @Override // android.view.ViewStructure
    public int getTextSelectionEnd() {
        return this.realStructure.getTextSelectionEnd();
    }

    @Override // android.view.ViewStructure
    public int getTextSelectionStart() {
        return this.realStructure.getTextSelectionStart();
    }

    @Override // android.view.ViewStructure
    public boolean hasExtras() {
        return this.realStructure.hasExtras();
    }

    @Override // android.view.ViewStructure
    public ViewStructure newChild(int index) {
        ViewStructure viewStructureNewChild = this.realStructure.newChild(index);
        Intrinsics.checkNotNullExpressionValue(viewStructureNewChild, "newChild(...)");
        // Wrapping makes setWebDomain calls on synchronously created children go through the same
        // rewrite.
        return new AppDomainStructure(viewStructureNewChild);
    }

    @Override // android.view.ViewStructure
    public ViewStructure.HtmlInfo.Builder newHtmlInfoBuilder(String tagName) {
        Intrinsics.checkNotNullParameter(tagName, "tagName");
        // Only the builder comes from the real structure; it is returned as is, not wrapped.
        ViewStructure.HtmlInfo.Builder builderNewHtmlInfoBuilder = this.realStructure.newHtmlInfoBuilder(tagName);
        Intrinsics.checkNotNullExpressionValue(builderNewHtmlInfoBuilder, "newHtmlInfoBuilder(...)");
        return builderNewHtmlInfoBuilder;
    }

    @Override // android.view.ViewStructure
    public void setAccessibilityFocused(boolean state) {
        this.realStructure.setAccessibilityFocused(state);
    }

    @Override // android.view.ViewStructure
    public void setActivated(boolean state) {
        this.realStructure.setActivated(state);
    }

    @Override // android.view.ViewStructure
    public void setAlpha(float alpha) {
        this.realStructure.setAlpha(alpha);
    }

    @Override // android.view.ViewStructure
    public void setAssistBlocked(boolean state) {
        this.realStructure.setAssistBlocked(state);
    }

    @Override // android.view.ViewStructure
    public android.graphics.Rect getTempRect() {
        // Returns the real structure's rectangle, so callers share its instance.
        return this.realStructure.getTempRect();
    }

    @Override // android.view.ViewStructure
    public void setAutofillHints(String[] hints) {
        this.realStructure.setAutofillHints(hints);
    }

    @Override // android.view.ViewStructure
    public void setAutofillId(AutofillId id) {
        // A null id fails here, before the real structure sees it.
        Intrinsics.checkNotNullParameter(id, "id");
        this.realStructure.setAutofillId(id);
    }

    @Override // android.view.ViewStructure
    public void setAutofillOptions(CharSequence[] options) {
        this.realStructure.setAutofillOptions(options);
    }

    @Override // android.view.ViewStructure
    public void setAutofillType(int type) {
        this.realStructure.setAutofillType(type);
    }

    @Override // android.view.ViewStructure
    public void setAutofillValue(AutofillValue value) {
        this.realStructure.setAutofillValue(value);
    }

    @Override // android.view.ViewStructure
    public void setCheckable(boolean state) {
        this.realStructure.setCheckable(state);
    }

    @Override // android.view.ViewStructure
    public void setChecked(boolean state) {
        this.realStructure.setChecked(state);
    }

    @Override // android.view.ViewStructure
    public void setChildCount(int num) {
        // The child count must be set on the real structure before newChild indexes into it,
        // because this wrapper tracks no count.
        this.realStructure.setChildCount(num);
    }

    @Override // android.view.ViewStructure
    public void setClassName(String className) {
        this.realStructure.setClassName(className);
    }

    @Override // android.view.ViewStructure
    public void setClickable(boolean state) {
        this.realStructure.setClickable(state);
    }

    @Override // android.view.ViewStructure
    public void setContentDescription(CharSequence contentDescription) {
        this.realStructure.setContentDescription(contentDescription);
    }

    @Override // android.view.ViewStructure
    public void setContextClickable(boolean state) {
        this.realStructure.setContextClickable(state);
    }

    @Override // android.view.ViewStructure
    public void setDataIsSensitive(boolean sensitive) {
        this.realStructure.setDataIsSensitive(sensitive);
    }

    @Override // android.view.ViewStructure
    public void setDimens(int left, int top, int scrollX, int scrollY, int width, int height) {
        // All six values pass through in the same order, without conversion.
        this.realStructure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    @Override // android.view.ViewStructure
    public void setElevation(float elevation) {
        this.realStructure.setElevation(elevation);
    }

    @Override // android.view.ViewStructure
    public void setEnabled(boolean state) {
        this.realStructure.setEnabled(state);
    }

    @Override // android.view.ViewStructure
    public void setFocusable(boolean state) {
        this.realStructure.setFocusable(state);
    }

    @Override // android.view.ViewStructure
    public void setFocused(boolean state) {
        this.realStructure.setFocused(state);
    }

    @Override // android.view.ViewStructure
    public void setHint(CharSequence hint) {
        this.realStructure.setHint(hint);
    }

    @Override // android.view.ViewStructure
    public void setHintIdEntry(String entryName) {
        Intrinsics.checkNotNullParameter(entryName, "entryName");
        // A null entryName fails here with NullPointerException.
        this.realStructure.setHintIdEntry(entryName);
    }

    @Override // android.view.ViewStructure
    public void setHtmlInfo(ViewStructure.HtmlInfo html) {
        // The null check reports the argument under the name "htmlInfo".
        Intrinsics.checkNotNullParameter(html, "htmlInfo");
        this.realStructure.setHtmlInfo(html);
    }

    @Override // android.view.ViewStructure
    public void setId(int id, String packageName, String typeName, String entryName) {
        // Forwards the id and the resource name parts unchanged.
        this.realStructure.setId(id, packageName, typeName, entryName);
    }

    @Override // android.view.ViewStructure
    public void setImportantForAutofill(int mode) {
        this.realStructure.setImportantForAutofill(mode);
    }

    @Override // android.view.ViewStructure
    public void setInputType(int inputType) {
        this.realStructure.setInputType(inputType);
    }

    @Override // android.view.ViewStructure
    public void setLocaleList(LocaleList localeList) {
        this.realStructure.setLocaleList(localeList);
    }

    @Override // android.view.ViewStructure
    public void setLongClickable(boolean state) {
        this.realStructure.setLongClickable(state);
    }

    @Override // android.view.ViewStructure
    public void setMaxTextEms(int maxems) {
        this.realStructure.setMaxTextEms(maxems);
    }

    @Override // android.view.ViewStructure
    public void setMaxTextLength(int maxLength) {
        this.realStructure.setMaxTextLength(maxLength);
    }

    @Override // android.view.ViewStructure
    public void setMinTextEms(int minems) {
        this.realStructure.setMinTextEms(minems);
    }

    @Override // android.view.ViewStructure
    public void setOpaque(boolean opaque) {
        this.realStructure.setOpaque(opaque);
    }

    @Override // android.view.ViewStructure
    public void setReceiveContentMimeTypes(String[] mimeTypes) {
        // Forwards the array reference itself, without copying it.
        this.realStructure.setReceiveContentMimeTypes(mimeTypes);
    }

    @Override // android.view.ViewStructure
    public void setSelected(boolean state) {
        this.realStructure.setSelected(state);
    }

    @Override // android.view.ViewStructure
    public void setText(CharSequence text) {
        this.realStructure.setText(text);
    }

    @Override // android.view.ViewStructure
    public void setTextIdEntry(String entryName) {
        Intrinsics.checkNotNullParameter(entryName, "entryName");
        // A null entryName fails here with NullPointerException.
        this.realStructure.setTextIdEntry(entryName);
    }

    @Override // android.view.ViewStructure
    public void setTextLines(int[] charOffsets, int[] baselines) {
        // Both arrays go to the real structure as given, with no length checks here.
        this.realStructure.setTextLines(charOffsets, baselines);
    }

    @Override // android.view.ViewStructure
    public void setTextStyle(float size, int fgColor, int bgColor, int style) {
        this.realStructure.setTextStyle(size, fgColor, bgColor, style);
    }

    @Override // android.view.ViewStructure
    public void setTransformation(Matrix matrix) {
        this.realStructure.setTransformation(matrix);
    }

    @Override // android.view.ViewStructure
    public void setVisibility(int visibility) {
        this.realStructure.setVisibility(visibility);
    }

    // The locally bundled page is reported to autofill under a public web domain.
    @Override // android.view.ViewStructure
    public void setWebDomain(String url) {
        // A null url is forwarded as null.
        if (url != null) {
            String host = Uri.parse(url).getHost();
            if ((host == null ? url : host).equals("bradenex.index.html")) {
                url = "https://app.example";
            }
        }
        this.realStructure.setWebDomain(url);
    }

    @Override // android.view.ViewStructure
    public void setAutofillId(AutofillId parentId, int virtualId) {
        Intrinsics.checkNotNullParameter(parentId, "parentId");
        // A null parentId fails here; the virtual id is forwarded unchanged.
        this.realStructure.setAutofillId(parentId, virtualId);
    }

    @Override // android.view.ViewStructure
    public void setText(CharSequence text, int selectionStart, int selectionEnd) {
        // The selection offsets are forwarded without any range check here.
        this.realStructure.setText(text, selectionStart, selectionEnd);
    }
}
