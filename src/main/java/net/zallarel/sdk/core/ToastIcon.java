/*
 * Each enum constant carries an image as Base64 text and turns it into a Bitmap on demand.
 * getBitmap decodes once and caches the result in the constant; each constant is a single shared
 * instance, so the cached Bitmap is shared by every caller in the process until recycle clears it.
 * toDrawable wraps that Bitmap for a given Context and sets its target density from the screen's
 * horizontal dpi.
 */
package net.zallarel.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import net.zallarel.sdk.util.DensityUtils;

public enum ToastIcon {
    /**
     * Image data kept as Base64 text; it is not decoded until getBitmap is first called on this
     * constant.
     */
    TOAST_ICON_CLOSE_PART(
        "/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/2wBDAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/wAARCABEABkDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwD+P+ivo39jn4GWH7UH7Xn7MH7Nura1eeHdI+OXxy+Gnww1rX9OSB9S0jQfFHiixsNdv9LW5jmt/wC04dJa8/sxriGa3TUGtJJ4JYkkib+r74n+EP8Ag1h/Z8/az1H9gDx1+xV+07rvxg8K/EzwR8Cda8b2+pfGvVNDuvHPjKTw3ZaXqza5F+0Lo2u6ja/aPFGnTXmr6J4I+yuWuLnQNNu9PjhZsErq90tUteurXfyu/JrezN27dG/T1t/X9M/i0qX9x6S/mn/xNfo3/wAFc/2O/AX7A3/BRT9oX9lz4WanrWp/DjwbN4E8SeBD4jvm1PXtK8N/ELwDoPjS28OapqzxRS6vL4dudVu9JttUuUN9e6bbWM+oyz6i1zdN+b9L9P8ANrv/AHX/AJ9W1qr+n/t3m/5fxWr1Por9j3Qfi/4p/a7/AGXvDX7PvibSvBvxx1r48/CnT/g14u16SaLQfDnxPk8Z6UfBms668GnarN/YtnrK2kmrxR6bftPp32m2NlcLIYz/AHafEL9gj/gux8Tf29/2a/8Agoh4o0L/AIJcn40fs2fCvxX8LdE8Paf43/aUg+HHjZfFNn4ts5/GHijTJ/h3ceIbLWtKHii5uNHtdM8RiC1ltbJFuFiVlH8M37DHxO0z4Jftu/shfGPWfD3ivxbpfwx/aN+Dnja+8J+A9ITXfHXieHQ/HOj3Q8O+DNCe7sl1vxRrciR6foOkteWwv9TuLa0+0xmQPX71/wDBQL/gj3/wWD/bL/bR/aa/a5+EP7I3xO8K/DP43+Obfx54I8IeP/jx8DPB3xI0vQh4N8MaOlh4j8E6d8b9WsfD+tvc6RcTPo0WrztCJY0uJku/OiFRsk3q3daLprJJ7PfXTrrrdXJfqtnv6rz7LXfRtXuj8kf+CvGiftV+H/8AgpB+0vZftr+Kfh54u/aNudV8D6x4/wBV+Eh1r/hV9pZa18N/Cmp+CvDngaPxDp2m61b6F4Y8G3GhaHFBqsEl+tzaXEl5qGoXclxqcv5u13nxR+HnxN+EfxI8afC74zeFvFHgr4n+Bdan8OeOfCXjVLhPFGg63aRxs1jqhuLi6Mwa2e3ubC7gubnT77TJ7G/0u7uNNntbhuDqf6/F/wCf337lLbvotV/2927/AOfdn2P/AME6viH4D+EP/BQj9iL4qfFDVbHQvh54A/ae+C3ijxtr2p7f7L0Lw7p3jfSje6/qbOCkOnaEZI9Xv7mT93aWdrNeSMqQNJX9yfxz/wCCe/8AwVs+Ln7fmsftXfBL/gsl4b8Ifsk698Zvh78TPCnww0341/FeLSdE+DWjz+E7zxB4FsfBXh23uvhfrunarp+ma1aRyy6wuka/Bqj6jrk0U892a/hY/YF+Dvgz9of9uz9jr4C/EW3ub3wF8Xf2ivhR4E8cWNpdT2VzqXhHWfFdkniDSYr22kjubP8AtfTY7jTJLq1kju4Irl5rWaO4SOQf2GRfsn/8E3vhB8T/APgpf+058S/+CUEniX4Y/Bv9p39mb9gT9mH9mXTPALRaJ4+1q7vvBngnxp8V/hL4CubPTPDXiWX4h638SNO8QXWvi013Wr7RfCk0NvrC6ne6yTcfha6J33aejd9rtrT8Vq2mS/XfTa99bd/z6db6n85v/Bf/AOLPwu+Nv/BXr9rLxz8H/E+g+MvB0LfCfwc/inwxeWWo+H9Y8U+CfhH4R8NeL303VdPlnstXj07XLC50W41G1nmglvdPuYkmdYdx/HKv1b/4LefswfBf9jf/AIKh/tIfAL9nvwxH4K+E+hWvwr8U+FfBdtdXV3pvhJvHnwv8NeK9Z0DRHvZ7i6t9CtNYv7ybR9PmnlGmWNzFplswsYLWJfykqXu/XX/wKf63+Vutxx2Xov8A3J5v+ravU+lf2LvBfj74k/tk/spfD34VfEOb4TfEvxl+0B8JfDvw6+KlvYyalN8O/G+oeNNKi8M+NU0yO4tm1MeHtU+y6hJppnjiv443sp3MEsoP99X7QP7Kf/BUz48x/DpviX/wWy/Yb0Afsr/Hz4ceMPN8Mfsv+HvDkGnftD6Kz23w0034wWuqfH7WbF9ekvPEEd3oXw3u4NEstY1vUNMuh4evZ4dCSL+Az9jv40aD+zZ+11+zF+0T4o0fV/EHhz4H/HL4ZfFXXtB8PmxGv6zpHgrxVp+uX2l6KdTu7HTxqV7BZtDZ/bry2tPPZPtFzFGTJX6q/Fj/AIK6/CTx0f2/9M0X4L/EWLTP2vf+CjX7MX7bPhbUtVv/AAZb3nhLwX8DPE3w31rWPA/ijSrbWL+O58WeJIvBV5FpM2k6ld6DbzajC2o6pGkc7u42Sldu+mmutm2uj/pvrdtNPS1tO6T66b373/Bt2TPkL/gr18K/jv8ABf8A4KRftMeAv2mfjpD+0b8bIdV8DeI/H3xltfCsXgqw8VXni/4aeEvE+lW2leDba8vbLwtpPhfRNU07wvpWiabKul2VhpkEdhbwW5WIfm3X6Bf8FTP2xPBn7f37evxy/a2+H3g/xX4E8J/FGL4cQ6R4V8cPoT+KtNHgz4Y+EvA12+qN4d1bWtIBvrvw9Nf2qWepXISzuIEmkFwsqV+ftT39fv1l+ln6t9bjjsr9l5fz+Xp9+yuxOxPoP/i/f/ZH5nmhTuXJ/wA8uP8A2Ud+5oooGLT9y/8APNPzk/8AjlFFAH//2Q=="),
    TOAST_ICON_INFO_PART(
        "/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/2wBDAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/wAARCAASABkDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwD8L69c+BPwL+KP7S3xV8N/BT4MeHU8V/EbxdbeJ7jw14dfVtH0U6s3hXwh4g8Z6tbQ6nrt/p2lW9z/AGL4c1KW0S9vbeO5ulgs0mE0yA3/ANnX4569+zT8Z/Bvxs8M+EPh9471rwZ/wkX2Lwp8VPDdx4q8Aar/AMJD4T17wpc/2/4ftdW0WfUPsNrrs+paVs1K3+y63babfP5yW727/pF8E/2m/wBif9oDwD8LPhn+2fo15+yz48/Z3sPAdl8H/wBq79lTwLNY+OPF/hDwboenaFceDPjDBp667rWp+M7k6ba+IfDnxJ0y2/0PxBNf3DWmhwpqtvr0tySdlfTRrXW8lrG92vhbs72v30D8mvG3gnxh8NvGHiTwB4+8N6t4S8Y+EdWvdC8TeGtdsprDV9G1ewmkgu7G+tJ1V45Y3jJVhuiliMc8EkkEkcz8vX2R/wAFBf2jvDP7XP7Z/wAef2hvBmhXXh3wp4/8RaOvhnTdQhht9Tk0Hwp4P8O+B9K1jVrW3nuYbPV/Edn4ah8Q6vZRXNylpqWo3dqL258o3MnxvTjdxTas7K67PW6/D/h7q4FFFFMAooooA//Z");

    /**
     * Cache filled by getBitmap; null until the first decode, after recycle, or when the last
     * decode produced no image.
     */
    private Bitmap decodedBitmap;
    /**
     * Source text for the decode; it never changes, so a decode after recycle reads the same data
     * again.
     */
    private final String base64Data;

    ToastIcon(String base64Data) {
        this.base64Data = base64Data;
    }

    public Bitmap getBitmap() {
        // A null cache triggers a decode, so if BitmapFactory could not build an image, the next
        // call tries again instead of caching the failure.
        if (decodedBitmap == null) {
            // Base64.decode throws IllegalArgumentException on malformed text;
            // BitmapFactory.decodeByteArray returns null when the bytes are not an image it can
            // read.
            byte[] decoded = Base64.decode(base64Data, Base64.DEFAULT);
            decodedBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        }
        return decodedBitmap;
    }

    public Drawable toDrawable(Context context) {
        Bitmap bitmap = getBitmap();
        // Passing Resources gives the drawable the display's density first; the explicit target
        // density below then replaces it.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // setTargetDensity makes the drawable report its size scaled from the bitmap's density to
        // this value, which DensityUtils.dipToPixelsRounded derives from the screen's xdpi, so a
        // larger value draws the icon larger.
        bitmapDrawable.setTargetDensity(
            DensityUtils.dipToPixelsRounded(
                context.getResources().getDisplayMetrics().xdpi, context));
        return bitmapDrawable;
    }

    public void recycle() {
        // Drops only the cached reference; the Bitmap itself is not recycled here, and the next
        // getBitmap decodes the Base64 text again.
        decodedBitmap = null;
    }
}
