/*
 * Finds the four corners of a dark region in a binary image. It starts from a small square at a
 * chosen point (by default a 10-pixel square at the image centre), and detect grows each side
 * outward until that side rests on an all-white line after having touched black. The four sides
 * repeat until a whole pass adds nothing. Diagonal scans then pick a black pixel near each corner
 * of the grown box, and expandCorners shifts each one by one pixel. The constructor fixes the
 * image and the start box; detect works on local copies, so repeated calls start from the same
 * box, and every failure surfaces as NotFoundException.
 */
package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * 检测图片边界
 */
public final class BorderDetector {

    /**
     * Side length of the default start square; the constructor halves it with integer division, so
     * 10 gives 5 pixels each way from the centre.
     */
    private static final int INIT_SIZE = 10;

    private final BitMatrix image;

    /**
     * Edges of the start box, inclusive, fixed at construction; detect copies them into locals
     * before growing.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int width;
    private final int height;

    /**
     * @param image barcode image to find a rectangle in
     * @throws NotFoundException if image is too small to accommodate {@code initSize}
     */
    public BorderDetector(BitMatrix image) throws NotFoundException {
        // For a 100x80 image this centres the box on (50, 40), giving left 45, right 55, top 35,
        // bottom 45.
        this(image, INIT_SIZE, image.getWidth() / 2, image.getHeight() / 2);
    }

    public BorderDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        this.image = image;
        height = image.getHeight();
        width = image.getWidth();
        // Odd sizes lose a pixel: initSize 7 gives halfsize 3, a 7-pixel span from x-3 to x+3.
        int halfsize = initSize / 2;
        left = x - halfsize;
        right = x + halfsize;
        top = y - halfsize;
        bottom = y + halfsize;

        // Rejects a start box that would touch or cross any image edge, so detect can begin
        // scanning at these coordinates without going out of bounds.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * <p>
     * 找到四个端点并扩展到各边缘
     */
    public ResultPoint[] detect() throws NotFoundException {

        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        boolean sizeExceeded = false;
        // Starts true so the outer loop runs at least one full pass over all four sides.
        boolean aBlackPointFoundOnBorder = true;
        // Set only after a pass that grew some side; without it an all-white region is rejected at
        // the end.
        boolean atLeastOneBlackPointFoundOnBorder = false;

        boolean atLeastOneBlackPointFoundOnRight = false;
        boolean atLeastOneBlackPointFoundOnBottom = false;
        boolean atLeastOneBlackPointFoundOnLeft = false;
        boolean atLeastOneBlackPointFoundOnTop = false;

        // 查找边缘，直到找不到边缘
        while (aBlackPointFoundOnBorder) {

            // Cleared each pass; any side that moves past a black line sets it again and forces
            // another round, because widening one side lengthens the lines the other sides test.
            aBlackPointFoundOnBorder = false;

            // 查找右边缘，直到没有点
            boolean rightBorderNotWhite = true;
            // Two phases: until this side has ever seen black, it keeps stepping outward even over
            // white columns; after that it stops at the first all-white column. The column where
            // it stops is not itself black.
            while ((rightBorderNotWhite || !atLeastOneBlackPointFoundOnRight) && right < width) {
                rightBorderNotWhite = containsBlackPoint(top, bottom, right, false);
                if (rightBorderNotWhite) {
                    right++;
                    aBlackPointFoundOnBorder = true;

                    atLeastOneBlackPointFoundOnRight = true;
                } else if (!atLeastOneBlackPointFoundOnRight) {
                    right++;
                }
            }

            // Reaching the image edge means the region is not enclosed by white, so the search
            // gives up; the flag makes the final check throw.
            if (right >= width) {
                sizeExceeded = true;
                break;
            }

            // 查找下边缘
            boolean bottomBorderNotWhite = true;
            // Same two-phase growth downward, tested across the current left..right width.
            while ((bottomBorderNotWhite || !atLeastOneBlackPointFoundOnBottom) && bottom < height) {
                bottomBorderNotWhite = containsBlackPoint(left, right, bottom, true);
                if (bottomBorderNotWhite) {
                    bottom++;
                    aBlackPointFoundOnBorder = true;

                    atLeastOneBlackPointFoundOnBottom = true;
                } else if (!atLeastOneBlackPointFoundOnBottom) {
                    bottom++;
                }
            }

            if (bottom >= height) {
                sizeExceeded = true;
                break;
            }

            // 查找左边缘
            boolean leftBorderNotWhite = true;
            // Same growth to the left, using the bottom just extended.
            while ((leftBorderNotWhite || !atLeastOneBlackPointFoundOnLeft) && left >= 0) {
                leftBorderNotWhite = containsBlackPoint(top, bottom, left, false);
                if (leftBorderNotWhite) {
                    left--;
                    aBlackPointFoundOnBorder = true;

                    atLeastOneBlackPointFoundOnLeft = true;
                } else if (!atLeastOneBlackPointFoundOnLeft) {
                    left--;
                }
            }

            if (left < 0) {
                sizeExceeded = true;
                break;
            }

            // 查找上边缘
            boolean topBorderNotWhite = true;
            // Same growth upward, using the left just extended.
            while ((topBorderNotWhite || !atLeastOneBlackPointFoundOnTop) && top >= 0) {
                topBorderNotWhite = containsBlackPoint(left, right, top, true);
                if (topBorderNotWhite) {
                    top--;
                    aBlackPointFoundOnBorder = true;

                    atLeastOneBlackPointFoundOnTop = true;
                } else if (!atLeastOneBlackPointFoundOnTop) {
                    top--;
                }
            }

            if (top < 0) {
                sizeExceeded = true;
                break;
            }

            // Records that at least one pass found black on some border, which the final check
            // requires.
            if (aBlackPointFoundOnBorder) {
                atLeastOneBlackPointFoundOnBorder = true;
            }

        }

        // Needs both a box that stayed inside the image and at least one black hit while growing.
        if (!sizeExceeded && atLeastOneBlackPointFoundOnBorder) {

            // Box width bounds every corner scan; the same bound is reused for the vertical
            // corners even when the box is taller than wide.
            int maxSize = right - left;

            // 左下角的黑点
            ResultPoint z = null;
            // Cuts the bottom-left corner with ever longer 45-degree diagonals: i = 1 tests (left,
            // bottom-1), i = 2 runs from (left, bottom-2) toward (left+2, bottom). The first black
            // pixel on the shortest diagonal that has one becomes the corner.
            for (int i = 1; i < maxSize; i++) {
                z = findBlackPointAlongLine(left, bottom - i, left + i, bottom);
                if (z != null) {
                    break;
                }
            }

            if (z == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // 左上角的黑点
            ResultPoint t = null;
            // Same diagonal sweep from the top-left corner, moving down and right.
            for (int i = 1; i < maxSize; i++) {
                t = findBlackPointAlongLine(left, top + i, left + i, top);
                if (t != null) {
                    break;
                }
            }

            if (t == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // 右上角的黑点
            ResultPoint x = null;
            // Same sweep from the top-right corner, moving down and left.
            for (int i = 1; i < maxSize; i++) {
                x = findBlackPointAlongLine(right, top + i, right - i, top);
                if (x != null) {
                    break;
                }
            }

            if (x == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // 右下角的黑点
            ResultPoint y = null;
            // Same sweep from the bottom-right corner, moving up and left.
            for (int i = 1; i < maxSize; i++) {
                y = findBlackPointAlongLine(right, bottom - i, right - i, bottom);
                if (y != null) {
                    break;
                }
            }

            if (y == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Arguments go in bottom-right, bottom-left, top-right, top-left order; the result
            // comes back as top-left, bottom-left, top-right, bottom-right.
            return expandCorners(y, z, x, t);

        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * 将找到的四个角点各偏移一个像素
     */
    private ResultPoint[] expandCorners(ResultPoint y, ResultPoint z, ResultPoint x,
                                        ResultPoint t) {
        float yX = y.getX();
        float yY = y.getY();
        float zX = z.getX();
        float zY = z.getY();
        float xX = x.getX();
        float xY = x.getY();
        float tX = t.getX();
        float tY = t.getY();

        // Branch is chosen by whether the bottom-right point lies left of the image's horizontal
        // centre; with width 100, a point at x 70 takes the second branch.
        if (yX < width / 2.0f) {
            return new ResultPoint[]{
                    new ResultPoint(tX - 1, tY + 1),
                    new ResultPoint(zX + 1, zY + 1),
                    new ResultPoint(xX - 1, xY - 1),
                    new ResultPoint(yX + 1, yY - 1),
            };
        }
        // Here each point moves one pixel toward the middle of the box, so a top-left point at
        // (30, 20) becomes (31, 21).
        return new ResultPoint[]{
                new ResultPoint(tX + 1, tY + 1),
                new ResultPoint(zX + 1, zY - 1),
                new ResultPoint(xX - 1, xY + 1),
                new ResultPoint(yX - 1, yY - 1)
        };

    }

    /**
     * 判断给定的水平或垂直线段上从 a 到 b 是否有黑色像素
     */
    private boolean containsBlackPoint(int a, int b, int fixed, boolean horizontal) {

        // Both ends are inclusive; true means the bit is set in the matrix, which the scans treat
        // as black.
        if (horizontal) {
            for (int x = a; x <= b; x++) {
                if (image.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = a; y <= b; y++) {
                if (image.get(fixed, y)) {
                    return true;
                }
            }
        }

        // Also returned when a is greater than b, because neither loop then runs.
        return false;
    }

    /**
     * 沿(a, b)到(c, d)的直线搜索黑色像素。
     *
     * @return 找到的第一个黑点，没有则返回 null
     */
    private ResultPoint findBlackPointAlongLine(float a, float b, float c, float d) {

        // We are going to move from point (a, b) = (a, b) to point (c, d) = (c, d)
        // 
        // a + dx = c
        // b + dy = d
        // which means
        // dx = c - a
        // dy = d - b

        int length = MathUtils.round(MathUtils.distance(a, b, c, d));
        // Steps are about one pixel long. From (10, 20) to (12, 18) the distance 2.83 rounds to 3,
        // so each step is +0.667 in x and -0.667 in y.
        float dx = (c - a) / length;
        float dy = (d - b) / length;

        // Samples i = 0..length-1, so the end point is never tested: the example visits (10, 20),
        // (11, 19) and (11, 19) again, but not (12, 18). If length is 0, the division yields NaN
        // but the loop does not run, and null comes back.
        for (int i = 0; i < length; i++) {
            int x = MathUtils.round(a + i * dx);
            int y = MathUtils.round(b + i * dy);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }

        return null;
    }

}
