/*
 * Shows a small copy/paste popup next to a calculator display row, with an arrow that points at
 * the anchor. Callers set the text to copy and the target row, then call showForMode to pick a
 * layout and showAtAnchor to place it. Copy stores the text under copy_content in the "skfcalc"
 * preferences. Paste reads it back, keeps what follows the first "=", and inserts it into the row
 * before handing the row to the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltador.calculator.R;
import com.soltador.calculator.view.SKFDisplayRow;

public final class ContextMenuPopup extends AnchoredPopup implements View.OnClickListener {
    private Button copyButton;
    private String contentText;
    private SKFDisplayRow displayRow;
    private NavigationListener listener;
    private Button pasteButton;
    private View view;

    public ContextMenuPopup(Context context, NavigationListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Mode 0 always shows copy only. Mode 1 decides from the stored clip and the row: with no row
     * it shows copy and paste, and a row with empty text gets paste only. A row with text gets
     * copy and paste when a clip is stored, and copy only when the clip is empty. Any other mode
     * inflates nothing and passes the previously held view, null on the first call, to
     * setPopupContent.
     */
    public final void showForMode(int mode) {
        if (mode == 0) {
            view = inflater.inflate(R.layout.popup_copy, null);
            copyButton = (Button) view.findViewById(R.id.copy_btn);
            copyButton.setOnClickListener(this);
        } else if (mode == 1) {
            String string = context.getSharedPreferences("skfcalc", 0).getString("copy_content", "");
            if (displayRow == null || !"".equals(string) || "".equals(displayRow.getText())) {
                if (displayRow == null || !"".equals(displayRow.getText())) {
                    view = inflater.inflate(R.layout.popup_copy_paste, null);
                    copyButton = (Button) view.findViewById(2131558408);
                    pasteButton = (Button) view.findViewById(2131558409);
                    // On SDK level 11 and below the button backgrounds are set in code.
                    if (Build.VERSION.SDK_INT <= 11) {
                        copyButton.setBackgroundResource(R.drawable.popup_btn_1);
                        pasteButton.setBackgroundResource(R.drawable.popup_btn_3);
                    }
                    copyButton.setOnClickListener(this);
                    pasteButton.setOnClickListener(this);
                } else {
                    view = inflater.inflate(R.layout.popup_paste, null);
                    pasteButton = (Button) view.findViewById(R.id.paste_btn);
                    pasteButton.setOnClickListener(this);
                }
            } else {
                view = inflater.inflate(R.layout.popup_copy, null);
                copyButton = (Button) view.findViewById(2131558408);
                copyButton.setOnClickListener(this);
            }
        }
        setPopupContent(this.view);
    }

    public final void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public final void setDisplayRow(SKFDisplayRow displayRow) {
        this.displayRow = displayRow;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_btn:
                // Overwrites the single stored clip, which every popup using the same preferences
                // file shares.
                context.getSharedPreferences("skfcalc", 0).edit().putString("copy_content", contentText).commit();
                dismiss();
                break;
            case R.id.paste_btn:
                String string = context.getSharedPreferences("skfcalc", 0).getString("copy_content", "");
                // Only the text after the first '=' is pasted, so a stored "1+2=3" pastes "3".
                if (string != null && string.contains("=")) {
                    int pos = string.indexOf("=");
                    string = string.substring(pos + 1, string.length());
                }
                dismiss();
                // A popup shown in mode 1 without a row has nothing to paste into.
                if (displayRow == null) {
                    break;
                }
                String text = displayRow.getText();
                // A row that already has text gets the clip in parentheses, so it stays one
                // operand: row "5*" with clip "3" receives "(3)".
                if (text != null && !"".equals(text)) {
                    text = "(" + string + ")";
                } else {
                    text = string;
                }
                displayRow.insertText(text);
                listener.showDisplayRow(displayRow);
                break;
        }
    }

    public final void showAtAnchor(View anchor, Rect rect, int arrowDirection) {
        show();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorLeft = location[0];
        int anchorTop = location[1];
        // Rebuilds rect in screen coordinates. With the anchor at (100, 400) and rect (10, 20, 60,
        // 50), the result is (100, 400, 160, 450), so the width becomes rect.left plus the old
        // width.
        rect = new Rect(anchorLeft, anchorTop, anchorLeft + rect.left + rect.width(), rect.top + anchorTop + rect.height());
        int rectWidth = rect.width();
        this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int popHeight = this.contentView.getMeasuredHeight();
        // The content width is measured only once and then kept for later calls.
        if (this.contentWidth == 0) {
            this.contentWidth = this.contentView.getMeasuredWidth();
        }
        this.prepareArrow();
        int arrowRelativeLeft;
        int yPos;
        int popLeft;
        if (arrowDirection == 0) {
            // Here the popup would pass the right screen edge, so its right edge is lined up with
            // the rect's right edge and its left is clamped at 0.
            if (anchorLeft + rect.left + this.contentWidth > this.screenWidth) {
                popLeft = rect.left - (this.contentWidth - rectWidth);
                if (popLeft < 0) {
                    popLeft = 0;
                }

                arrowRelativeLeft = rect.centerX() - popLeft;
            } else if (rectWidth > this.contentWidth) {
                popLeft = rect.centerX() - this.contentWidth / 2;
                arrowRelativeLeft = rect.centerX() - popLeft;
            } else {
                popLeft = rect.left;
                arrowRelativeLeft = rect.centerX() - popLeft;
                // yPos briefly holds the arrow width; an arrow that sits closer to the left edge
                // than that width is moved to half of it.
                yPos = this.arrowView.getMeasuredWidth();
                if (arrowRelativeLeft < yPos) {
                    arrowRelativeLeft = yPos / 2;
                }
            }
        } else if (this.screenWidth - anchorLeft - rectWidth / 2 - this.contentWidth / 2 < 0) {
            popLeft = this.screenWidth - anchorLeft - rectWidth / 2 - this.contentWidth / 2;
            arrowRelativeLeft = this.contentWidth / 2;
        } else if (rectWidth >= this.contentWidth) {
            popLeft = this.screenWidth - anchorLeft - rectWidth / 2 - this.contentWidth / 2;
            arrowRelativeLeft = this.contentWidth / 2;
        } else {
            // Otherwise the arrow sits half a rect width from the popup's right end, or half an
            // arrow width from it when the half rect is narrower than the arrow.
            popLeft = this.screenWidth - anchorLeft - this.contentWidth;
            arrowRelativeLeft = this.contentWidth - rectWidth / 2;
            yPos = this.arrowView.getMeasuredWidth();
            if (rectWidth / 2 < yPos) {
                arrowRelativeLeft = this.contentWidth - yPos / 2;
            }
        }

        yPos = 0;
        // show above the anchor when there is more room above it than below
        boolean showAbove;
        if (rect.top > this.screenHeight - rect.bottom) {
            showAbove = true;
        } else {
            showAbove = false;
        }

        if (showAbove) {
            // With room above, the popup's bottom meets the rect's top; without room, y is pinned
            // at 15.
            if (popHeight <= rect.top) {
                yPos = rect.top - popHeight;
            } else {
                yPos = 15;
            }
        } else {
            yPos = rect.bottom;
        }

        int arrowId;
        if (showAbove) {
            // The arrow points down when the popup is above the rect and up when it is below.
            arrowId = R.id.downArrow;
        } else {
            arrowId = R.id.upArrow;
        }

        this.setArrow(arrowId, arrowRelativeLeft);
        // Gravity 0 places the popup at absolute x and y, and rect.height() is added to every y.
        // Example: screenHeight 1000, rect top 600, bottom 650 and popHeight 200 choose above,
        // giving yPos 400 and y = 50 + 400 = 450.
        this.popup.showAtLocation(anchor, 0, popLeft, rect.height() + yPos);
    }
}
