/*
 * Draws a favicon scaled to the view and overlays progress on it: columns right of the progress
 * fraction are dimmed, and a white glow band sweeps back and forth. sourcePixels caches the scaled
 * favicon and animatedPixels caches it with effects applied; each is nulled when its inputs change
 * and rebuilt in the next onDraw. setProgress starts an AnimationTicker below 100 and drops it at
 * 100, and animationTick sets where the glow is drawn.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lanmelia.android.linkdrawer.R;
import com.lanmelia.android.linkdrawer.TagLogger;

import java.util.Arrays;

public class DrawerFavicon extends View {

    private static final TagLogger LOG = new TagLogger(DrawerFavicon.class.getSimpleName());

    private Bitmap faviconBitmap;

    private int[] sourcePixels;
    /**
     * Rebuilt whenever null, so a new glow position appears only after this is cleared.
     */
    int[] animatedPixels;

    private int progress;
    /**
     * Indexed by a column's distance from glowX, so the band is 20 columns wide; alpha rises with
     * the index.
     */
    private static final int[] glowColors = {0x20FFFFFF, 0x30FFFFFF, 0x40FFFFFF, 0x50FFFFFF, 0x60FFFFFF,
            0x70FFFFFF, 0x80FFFFFF, 0x90FFFFFF, 0xA0FFFFFF, 0xB0FFFFFF, 0xC0FFFFFF,
            0xD0FFFFFF,0xE0FFFFFF, 0xF0FFFFFF,
            0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
    private AnimationTicker progressAnimator;
    Handler handler = new Handler();
    int animationTick = 0;

    public DrawerFavicon(Context context) {
        super(context);
        loadDefaultFavicon(context);
    }

    public DrawerFavicon(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaultFavicon(context);
    }

    public DrawerFavicon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDefaultFavicon(context);
    }

    private void loadDefaultFavicon(Context context) {
        faviconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favicon_default);
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            // At most one ticker at a time: below 100 starts one if none is running, and exactly
            // 100 flags the running one stopped and forgets it.
            if (progress < 100 && progressAnimator == null) {
                // 타이머 애니메이션 시작
                progressAnimator = new AnimationTicker(this);
                progressAnimator.stopped = false;
                animationTick = 0;
                progressAnimator.run();
            } else if (progress == 100 && progressAnimator != null) {
                progressAnimator.stopped = true;
                progressAnimator = null;
            }
            animatedPixels = null;
            invalidate();
        }
    }

    public void setFavicon(Bitmap newFaviconBitmap) {
        // Compared by identity, so passing the same Bitmap instance again keeps both caches.
        if (newFaviconBitmap != faviconBitmap) {
            this.faviconBitmap = newFaviconBitmap;
            sourcePixels = null;
            animatedPixels = null;
            invalidate();
        }
    }

    public Bitmap getFaviconBitmap() {
        return faviconBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sourcePixels = null;
        animatedPixels = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faviconBitmap == null) {
            return;
        } else {
            int contentWidth = getWidth();
            int contentHeight = getHeight();

            // The source pixels are scaled to the view size at the time they are first drawn. A
            // size change drops them, so the next draw scales them again.
            if (sourcePixels == null) {
                // 원본 이미지는 파비콘이나 크기가 바뀔 때만 다시 생성
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(faviconBitmap, contentWidth, contentHeight, true);
                sourcePixels = new int[contentWidth * contentHeight];
                scaledBitmap.getPixels(sourcePixels, 0, contentWidth, 0, 0, contentWidth, contentHeight);
            }

            if (animatedPixels == null) {
                // 애니메이션 픽셀은 진행률이 바뀔 때마다 다시 생성
                // 처음에는 모 데이터를 복사하시오.
                animatedPixels = Arrays.copyOf(sourcePixels, sourcePixels.length);

                // 이제 애니메이션 값을 입히면 된다
                if (progress < 100) {
                    // With width 48 and progress 25 the border is 12, so columns 12 to 47 are
                    // dimmed; at progress 0 the whole image is.
                    int currentBorder = contentWidth * progress / 100;

                    // 투명도 적용
                    int alpha = 0x30;
                    for (int py = 0; py < contentHeight; py++) {
                        int pyo = py * contentWidth;
                        for (int px = currentBorder; px < contentWidth; px++) {
                            int pixelColor = animatedPixels[pyo + px];
                            // Fully transparent pixels stay transparent; others keep their RGB and
                            // take alpha 0x30.
                            if ((pixelColor & 0xFF000000) != 0) {
                                animatedPixels[pyo + px] = (alpha << 24) | (pixelColor & 0x00FFFFFF);
                            }

                        }
                    }

                    // 불빛 효과 적용
                    int glowWidth = contentWidth + glowColors.length * 2;

                    // 이동 방향
                    int tick = animationTick * 3; // 3틱만큼의 픽셀을 이동시킨다
                    // The span is the width plus 40 so the band can enter and leave fully, and
                    // each full pass flips direction. With width 48 the span is 88: tick 30 runs
                    // forward with glowX 30, while tick 120 gives 120/88 = 1, odd, so backward
                    // with glowX 88 - 32 = 56.
                    boolean forward = (tick / glowWidth) % 2 == 0;

                    int glowX = forward ? tick % glowWidth : glowWidth - (tick % glowWidth);

                    for (int g = glowX; g >= 0 && g < glowWidth && Math.abs(glowX - g) < glowColors.length; g += (forward ? 1 : -1)) {
                        int glowColor = glowColors[Math.abs(glowX - g)]; // glowX 로부터의 거리에 따라 글로우 색상 결정
                        // Shifting by the table length starts the band off-screen: forward with
                        // glowX 30 paints columns 10 to 29, and the opaque end leads in both
                        // directions.
                        int glowPos = g - glowColors.length;
                        if (glowPos < 0 || glowPos >= contentWidth) continue;
                        for (int py = 0; py < contentHeight; py++) {
                            int pyo = contentWidth * py;
                            int pixelColor = animatedPixels[pyo + glowPos];

                            // 색상 믹싱 전략 결정
                            int mixedColor;

                            // 알파 채널만 먼저 계산
                            double alpha1 = Color.alpha(glowColor) / 255.;
                            double alpha2 = Color.alpha(pixelColor) / 255.;
                            // Source-over of glow onto pixel: alphas 0.5 and 0.5 give 1 - 0.5*0.5
                            // = 0.75, and each channel is weighted by its share of that.
                            double alphaResult = 1 - (1 - alpha1) * (1 - alpha2);

                            // - 알파 채널의 결과가 0일 경우에는 검정 + 투명설정(alpha = 0) 적용
                            if (alphaResult == 0) {
                                // 0(검정) , 0 (투명) 으로 설정됨 (암시적선언)
                                mixedColor = 0;
                            }
                            // - 알파 채널의 결과가 0이 아닐 경우에는
                            //    Pixel1 과 Pixel2 의 색을 블렌딩하여 계산
                            else {
                                // 적 채널 블렌딩 계산
                                double redResult = (Color.red(glowColor) * alpha1 / alphaResult) + (Color.red(pixelColor) * alpha2 * (1 - alpha1) / alphaResult);
                                // 녹 채널 블렌딩 계산
                                double greenResult = (Color.green(glowColor) * alpha1 / alphaResult) + (Color.green(pixelColor) * alpha2 * (1 - alpha1) / alphaResult);
                                // 청 채널 블렌딩 계산
                                double blueResult = (Color.blue(glowColor) * alpha1 / alphaResult) + (Color.blue(pixelColor) * alpha2 * (1 - alpha1) / alphaResult);

                                mixedColor = Color.argb((int) Math.round(alphaResult * 255), (int)Math.round(redResult), (int)Math.round(greenResult), (int)Math.round(blueResult));
                            }
                            animatedPixels[pyo + glowPos] = mixedColor;
                        }
                    }


                }


            }

            // 계산된 애니메이션 색상 적용
            canvas.drawBitmap(animatedPixels, 0, contentWidth, 0.0F, 0.0F, contentWidth, contentHeight, true, null);
        }
    }

}
