/*
 * Draws one small piece of page content per instance, chosen by the id byte: the back arrow with
 * its word, a drawable icon with its word, one localised string, or nothing. Each instance is a
 * function of a composer and a changed value, the shape that slot and scopedSlot in Composing
 * call. Every branch first asks the composer whether to execute. If it does, the branch calls one
 * IconsKt entry, reading strings through StringResources; if not, it skips the group.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.GapComposer;

import com.calrivik.web.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Shared composable lambda bodies; the id picks which one runs. */
public final class PageLabel implements Function2 {
    /**
     * Fixed at construction and never changed, so each instance always runs the same body. Any
     * value outside 0 to 28, negative ones included, falls through to the default branch.
     */
    public final byte classId;

    /**
     * The byte range allows -128 to 127, but only 0 to 28 have their own case. Every other id
     * shows the share label.
     */
    public PageLabel(byte classId) {
        this.classId = classId;
    }

    /**
     * obj must be a GapComposer and obj2 a non-null Integer. Anything else throws
     * ClassCastException, and a null obj2 throws NullPointerException when it is unboxed.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each branch, default included, casts its own two arguments before doing anything else,
        // so the argument rules hold whichever id is set.
        switch (this.classId) {
            // When slot() wraps an instance, it passes changed = 0, and (0 & 3) != 2 holds, so the
            // first argument is true. Only a caller whose low two bits equal 2 can make it false.
            case 0: {
                GapComposer composer = (GapComposer) obj;
                // Only the low two bits matter below. For example, changed = 6 behaves like 2: 6 &
                // 3 is 2, giving false, and 6 & 1 is 0.
                int changed = (Integer) obj2;
                // The first argument is false only when the low two bits are exactly 2, and the
                // second is bit 0 of changed. For example, changed = 2 gives (false, 0), changed =
                // 3 gives (true, 1), and changed = 0 gives (true, 0).
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // AppIcon gets defaults = 12, whose 8 bit turns the 0L tint into
                    // Color.Unspecified. The null modifier becomes Modifier, and the description
                    // puts the word Back under the 20dp arrowBack vector.
                    IconsKt.AppIcon(IconsKt.getArrowBack(), "Back", null, 0L, composer, 48, 12);
                } else {
                    // When the body does not run, the composer still has to be moved past this
                    // group. Leaving this call out would leave the group unconsumed and misalign
                    // whatever is composed after it.
                    composer.skipToGroupEnd();
                }
                // Function2 must return an object, so every branch returns the Kotlin unit value,
                // whether it drew something or skipped.
                return Unit.INSTANCE;
            }
            case 1: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                // This body draws nothing when it runs, but skipToGroupEnd is still needed on the
                // skip path so the group is passed over. Ids 2, 3, 5 to 12 and 23 follow the same
                // pattern.
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // This body is identical to case 0. Editing one leaves the other unchanged, so
                    // both must be updated together to stay alike.
                    IconsKt.AppIcon(IconsKt.getArrowBack(), "Back", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Cases 13 to 15, 17 to 19, 21, 22, 27 and default share this shape: one string
            // resource, read through the composer, shown by IconsKt.Text with the same arguments.
            // Only the resource id differs.
            case 13: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Only the resolved string carries a real value. The other arguments are
                    // zeros, nulls and false, and the last one, 131070, is 0x1FFFE, which has bits
                    // 1 through 16 set and bit 0 clear. The label is read through the composer
                    // inside the running body, so it is only looked up when this branch executes.
                    IconsKt.Text(StringResources.stringResource(R.string.folder_name, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Traced through IconsKt.Text, 131070 has the 4 bit set, so the colour becomes
                    // Color.Unspecified. Its 2 bit gives the plain Modifier, overflow 0 gives
                    // TextOverflow.Clip, and its 0x10000 bit gives LocalTextStyle.current. The
                    // zero longs and ints, false and both changed values never reach Material
                    // Text.
                    IconsKt.Text(StringResources.stringResource(R.string.delete_bookmark, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // stringResource consumes LocalConfiguration and LocalContext from this
                    // composer and fetches the string each time the branch runs. Nothing is
                    // remembered between runs.
                    IconsKt.Text(StringResources.stringResource(R.string.bookmarks, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The icon gets a null first argument and a zero color-sized long, and changed
                    // is passed to it as 0 rather than forwarded from this lambda's own changed
                    // value.
                    IconsKt.IconFolder(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.Text(StringResources.stringResource(R.string.all, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.Text(StringResources.stringResource(R.string.delete_folder, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.Text(StringResources.stringResource(R.string.new_folder, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // IconClose passes ic_close, the word Close and the null modifier to icon, so
                    // the result is a centred Column with the image over its label.
                    IconsKt.IconClose(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 21: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.Text(StringResources.stringResource(R.string.search_or_enter_address, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.Text(StringResources.stringResource(R.string.app_name_2, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Cases 0 and 4 draw the arrowBack vector through AppIcon, while this case
                    // draws the ic_back drawable through icon. Both show the word Back beneath.
                    IconsKt.IconBack(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 25: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // IconArrowForward pairs ic_arrow_forward with the word Forward, drawn the
                    // same way as the other drawable icons.
                    IconsKt.IconArrowForward(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    IconsKt.IconMoreVert(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // This body is identical to case 21 and shows the same search-or-address
                    // label. Changing one does not change the other.
                    IconsKt.Text(StringResources.stringResource(R.string.search_or_enter_address, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 28: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // This shows the search icon with the word Search. Cases 21 and 27 show the
                    // search-or-address text instead.
                    IconsKt.IconSearch(null, 0L, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                GapComposer composer = (GapComposer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The default branch serves id 29 and any other value not matched above. That
                    // means an out-of-range id still shows the share label rather than failing.
                    IconsKt.Text(StringResources.stringResource(R.string.share, composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
