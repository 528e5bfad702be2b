/*
 * Holds one mod's display data and links: its title, two tag texts, drawable ids for its images, a
 * rating and two URLs, plus a string id supplied by the caller. The read methods smooth over bad
 * values. The rating is clamped to 0..5, and the first image is 0 when the array is empty.
 * generateKey hashes the title and url together.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.data;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.MD5;

public class ModInfo {
    private String id;
    private String title;
    private String firstTagText;
    private String secondTagText;
    private int smallImage;
    private int description;
    private int[] bigImages;
    private String descriptionUrl;
    private String url;
    private int rating;

    /**
     * The bigImages array is stored by reference and must not be null, or getFirstImage throws.
     */
    public ModInfo(String id, String title, int[] bigImages, int rating, String descriptionUrl, String url, String firstTagText, String secondTagText) {
        this.id = id;
        this.title = title;
        this.bigImages = bigImages;
        this.rating = rating;
        this.descriptionUrl = descriptionUrl;
        this.url = url;
        this.firstTagText = firstTagText;
        this.secondTagText = secondTagText;
    }

    public String getFirstTagText() {
        return firstTagText;
    }

    public void setFirstTagText(String firstTagText) {
        this.firstTagText = firstTagText;
    }

    public String getSecondTagText() {
        return secondTagText;
    }

    public void setSecondTagText(String secondTagText) {
        this.secondTagText = secondTagText;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int[] getBigImages() {
        return bigImages;
    }

    public int getFirstImage() {
        if (bigImages.length == 0) {
            return 0;
        }
        return bigImages[0];
    }

    /**
     * Возвращает рейтинг, ограниченный диапазоном от 0 до 5.
     */
    public int getRating() {
        // Example: 7 returns 5, -1 returns 0, and 3 returns 3.
        return rating < 0 ? 0 : rating > 5 ? 5 : rating;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Генерирует ключ мода.
     * <p>
     * Ключ строится из названия и ссылки на файл.
     */
    public String generateKey() {
        // The strings are joined with no separator, so only the joined text counts: title "ab"
        // with url "c" hashes the same as title "a" with url "bc". Editing either field changes
        // the key.
        return MD5.generate(title + url);
    }

}
