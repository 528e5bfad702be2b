/*
 * Builds and holds an in-memory, process-wide list of the app's mods. The first getItems call
 * fills the static list through initItems, which adds each entry through addItem with a fresh
 * random UUID as its id. Later calls return that same list object. getItemById only searches the
 * list and never builds it, so it finds nothing until getItems has run once. The order of entries
 * in initItems is the order callers receive.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ModsRepository {
    /**
     * One static list shared by every caller for the life of the class; it stays null until the
     * first getItems call.
     */
    private static List<ModInfo> items;

    /**
     * Returns the live ArrayList itself, so anything a caller adds or removes is seen by every
     * later caller. If a caller empties the list, the next call rebuilds all 36 entries with
     * brand-new ids, and ids handed out earlier no longer match anything.
     */
    public static List<ModInfo> getItems() {
        if (items == null || items.isEmpty()) {
            initItems();
        }
        return items;
    }

    public static ModInfo getItemById(String id) {
        // Null or empty ids return null before the list is touched; no stored entry can have an
        // empty id, since every id comes from UUID.toString.
        if (id == null || id.isEmpty()) {
            return null;
        }
        // There is no lazy build here, so a call made before any getItems call returns null for
        // every id.
        if (items == null) {
            return null;
        }
        // Linear scan in list order that returns the first match; random UUIDs make duplicate ids
        // practically impossible.
        for (ModInfo item : items) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static void initItems() {
        // A new list replaces any earlier one instead of being appended to, so a rebuild never
        // duplicates entries.
        items = new ArrayList<>();
        // Entries are added in display order, so this one is index 0 and becomes the top row in
        // ModsAdapter. Every entry passes one drawable, rating 5 and the same two tags; the first
        // tag text is bound to tvFirstTag and the second to tvSecondTag.
        addItem(
                "Apocalypse Creatures (DDZ Entity Pack)",
                new int[]{
                        R.drawable.image_09ae639a3f15
                },
                5,
                "https://static.example/p/waodvslm0uup50o5n3tx5ro0svc.txt",
                "https://cdn.example/mods/Apocalypse_Creatures_DDZ_Entity_Pack.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Arguments follow the order title, images, rating, descriptionUrl, url, first tag, second
        // tag. Both URLs and both tags are Strings, so swapping either pair still compiles but
        // puts each value where the other is read.
        addItem(
                "TC Zombie Apocalypse v1.0.3",
                new int[]{
                        R.drawable.image_e815baa8fd1f
                },
                5,
                "https://static.example/p/h64g5h1cz6ushaqx9oir.txt",
                "https://cdn.example/mods/TC_Zombie_Apocalypse_v1-0-4.mcworld",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The blank line inside the array adds no element; the array still holds one drawable, and
        // getFirstImage returns it as the row thumbnail.
        addItem(
                "No Man's Land - Dark Ages!",
                new int[]{
                        R.drawable.image_83a2_475f80cc8ede

                },
                5,
                "https://static.example/p/p08exvqnmcmvidvxttqbro.txt",
                "https://cdn.example/mods/No-Man_s-Land-0.2-bedrock.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Tissou's Zombie Bedrock Port",
                new int[]{
                        R.drawable.image_075173813_rsxm7r3zhxh
                },
                5,
                "https://db.example/db/zombieap/FbrBYnd21HdJ7N6dhXd5E0ep.txt",
                "https://files-one.example/mods/TZP_BedrockPort_1.4.mcpack",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Rating 5 is the upper bound of the clamp in getRating, so the row draws five stars; a
        // larger number here would still draw only five.
        addItem(
                "True Survival - Zombie Apocalypse Addon - UPDATE",
                new int[]{
                        R.drawable.image_152743_he62x7i3dx
                },
                5,
                "https://db.example/db/zombieap/ycV3fXia4khTukZp4EdEju3D.txt",
                "https://cdn.example/mods/True_Survival_-_Zombie_Apocalypse_V0.0.4_.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Index 5, so RecyclerView position 5 binds this entry.
        addItem(
                "The Last Of Us Cordyceps Zombie Apocalypse",
                new int[]{
                        R.drawable.image_47adasd445_56971

                },
                5,
                "https://db.example/db/zombieap/Z1QLZU8kQbBuRwgP5UWLK4Mn.txt",
                "https://cdn.example/mods/CC_FULL_v13.0.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The title is shown as written in the row and also feeds generateKey along with url, so
        // editing either string here changes this mod's key.
        addItem(
                "Days Gone Addon - NEW!",
                new int[]{
                        R.drawable.image_20250204232403_1
                },
                5,
                "https://db.example/db/zombieap/qDv42KCKBHvqQ3jNvzCWNfu.txt",
                "https://files-two.example/zfile/daysgone_addon_v1.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Parasite Apocalypse Addon",
                new int[]{
                        R.drawable.image_20231227222600_58
                },
                5,
                "https://db.example/db/zombieap/Stdr7PModzV9TmqrdkTaEwa.txt",
                "https://files-two.example/zfile/parasitesap.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Error Parasites Modpack",
                new int[]{
                        R.drawable.image_20250205000323_12
                },
                5,
                "https://db.example/db/zombieap/OU4eEoGEA5JirDcJ3TrxB23.txt",
                "https://files-two.example/zfile/Error_Parasites_Modpack.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Zombies Survive Addon",
                new int[]{
                        R.drawable.image_20250204235451_10
                },
                5,
                "https://db.example/db/zombieap/aA1dCieA64KnMIErYrgC72t.txt",
                "https://files-two.example/zfile/zombie_addon_new.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The trailing space is part of the title, so it is shown in the row and included in the
        // generateKey input; trimming it would change the key.
        addItem(
                "Mustard Virus Zombie Apocalypse V.1.4.6 ",
                new int[]{
                        R.drawable.image_20240521194033_97
                },
                5,
                "https://db.example/db/zombieap/gEKOITm4DmjLQ81zeqsfhpXW.txt",
                "https://files-two.example/zfile/mustard_virus_zombie_v_1_4_6_.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "World War Z Addon V1.3.1",
                new int[]{
                        R.drawable.image_20231227221404_38
                },
                5,
                "https://static.example/p/rxj2h168c5wjq3qyvb7lprnk.txt",
                "https://files-two.example/zfile/world_war_z_v_1_3_1.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Rotten Creatures Remake Addon",
                new int[]{
                        R.drawable.image_20231227221208_37
                },
                5,
                "https://db.example/db/zombieap/n6xpCCbRVWVOERqYQPBXFHR.txt",
                "https://files-three.example/zombies_apocalypse/Rotten-Creatures-Remake-Addon-MCPE-1.20.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The vertical bar is plain title text, displayed as written and included in the
        // generateKey input.
        addItem(
                "Zombie Invasion | V3.5 Halloween Edition",
                new int[]{
                        R.drawable.image_20231128224506_35
                },
                5,
                "https://static.example/p/6swk3deddpb56ophd80f8.txt",
                "https://cdn.example/mods/Invasion_Zo_V3_5.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Undeadcraft Enhances Zombie V2.02 Addon",
                new int[]{
                        R.drawable.image_20231128222740_32
                },
                5,
                "https://db.example/db/zombieap/pYxdKZjr1XJ8xdMy446rMPO.txt",
                "https://files-two.example/zfile/Undeadcraft_v2_0_2.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Index 16, which sits in the middle of the 36 entries.
        addItem(
                "Dying DayZ Apocalypse",
                new int[]{
                        R.drawable.image_20231128222706_31
                },
                5,
                "https://static.example/p/v4rp44scs3v7vlww1tury.txt",
                "https://static.example/p/v4rp44scs3v7vlww1tury.txt",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Raboy's Zombie Apocalypse",
                new int[]{
                        R.drawable.image_20231128222508_30d
                },
                5,
                "https://static.example/p/c253hmw4bdzao7tn79z2n9tg.txt",
                "https://files-three.example/zombies_apocalypse/Raboys_Zombie Apocalypse_v1.2.11.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "True Undeads",
                new int[]{
                        R.drawable.image_20231128220545_28
                },
                5,
                "https://static.example/p/e0e4n5ielrsyjhetufe87w.txt",
                "https://files-three.example/zombies_apocalypse/True_undead_v_latest.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The closing brace on the drawable line is only layout; the array still has exactly one
        // element.
        addItem(
                "Herobrine Rebirth Addon",
                new int[]{
                        R.drawable.image_20231227224113_88},
                5,
                "https://static.example/p/2tg6rdfxvu97zicp4cvj4rqcae9.txt",
                "https://files-three.example/zombies_apocalypse/Herobrine_rebirth_vLatest.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Hinge Simple Zombie Apocalypse",
                new int[]{
                        R.drawable.image_20231227224055_87
                },
                5,
                "https://static.example/p/zde053uzjkfrmxu0kdle1e7on.txt",
                "https://files-three.example/zombies_apocalypse/HSZA4_addon.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "More Types of Zombies",
                new int[]{
                        R.drawable.image_20231128215656_23
                },
                5,
                "https://static.example/p/jlcolhf6a6xhuax085xd.txt",
                "https://files-three.example/zombies_apocalypse/More_types_of_zombies.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Zombie Expansion Addon",
                new int[]{
                        R.drawable.image_20231227224019_85
                },
                5,
                "https://static.example/p/q1e52gquyy9nmgs4kyec9cvrv5d.txt",
                "https://files-three.example/zombies_apocalypse/Zombie_expansion_latest.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Hardcode Zombies Survivors",
                new int[]{
                        R.drawable.image_20231227223959_84
                },
                5,
                "https://static.example/p/1yofui2k4qgrif8t2d7094ex.txt",
                "https://files-three.example/zombies_apocalypse/Zombies_Hardcode_By_OORE282.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // The id is not taken from the title or URLs, so this entry's id is a new random UUID on
        // every rebuild, while its generateKey value stays the same as long as title and url stay
        // the same.
        addItem(
                "Better Zombies v1.2 - The Ghoultide Update",
                new int[]{
                        R.drawable.image_20231227223941_83
                },
                5,
                "https://static.example/p/n7s3gtebbw4b24na1un4gxdx9.txt",
                "https://files-three.example/zombies_apocalypse/Better-Zombies-Pack-latest.mcpack",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Zombie Apocalypse Addon",
                new int[]{
                        R.drawable.image_20231128215314_19
                },
                5,
                "https://static.example/p/nbwqnmjwgxbmykoy8g66kw.txt",
                "https://files-three.example/zombies_apocalypse/Zombie_apoZ_addon.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Experiment Z (Zombie Apocalypse) (Updated!)",
                new int[]{
                        R.drawable.image_20231128215239_18
                },
                5,
                "https://static.example/p/z41ncgfru6fs95zgrqr1enec.txt",
                "https://files-three.example/zombies_apocalypse/Experiment_Z_V2.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "SpaghettiJet's ApocalypseZ Addon",
                new int[]{
                        R.drawable.image_20231227223921_82
                },
                5,
                "https://static.example/p/iwcpst9shikj4l2u1qlewfn.txt",
                "https://files-three.example/zombies_apocalypse/SpaghettiJets_ApocalypseZ_Add_On.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "(CSO) Regular Zombie Addon",
                new int[]{
                        R.drawable.image_20231128223300_34
                },
                5,
                "https://static.example/p/0hyfa0mv5d0gty7ixrpbmzmn3eq.txt",
                "https://files-three.example/zombies_apocalypse/Regular_Zombie_latest.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "SinMints Improved Zombie Apocalypse",
                new int[]{
                        R.drawable.image_20231227223902_81
                },
                5,
                "https://static.example/p/mejdlv3cbrc2jvez0i8jxm.txt",
                "https://files-three.example/zombies_apocalypse/SinMints_Improved_Zombie_Apocalypse.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Crafting Dead Addon",
                new int[]{
                        R.drawable.image_20231227223846_80
                },
                5,
                "https://static.example/p/e4zq8u0r3c49nl987x7s.txt",
                "https://files-three.example/zombies_apocalypse/The_Crafting_Dead_Update_3.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "True Zombie Apocalypse [UPDATED]",
                new int[]{
                        R.drawable.image_20231227223830_79
                },
                5,
                "https://static.example/p/i01512cvn2uwxslxj0gb8y9etpun.txt",
                "https://files-three.example/zombies_apocalypse/True_Zombie_Apocalypse.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Index 31; the call ends on the tag line, but the arguments are the same seven as in
        // every other entry.
        addItem(
                "Zombie Gun Arena Map",
                new int[]{
                        R.drawable.image_20231128191315_11
                },
                5,
                "https://static.example/p/npbwiznticor75maa9ogj80s0m7j.txt",
                "https://files-three.example/zombies_apocalypse/Apocalypse_Map_v1_2r.mcworld",
                "Minecraft",
                "Zombie Apocalypse");
        addItem(
                "Be Zombie [Zombie Characteristics Addon]",
                new int[]{
                        R.drawable.image_20231128191020_9
                },
                5,
                "https://static.example/p/28asyj3sm60oz8buk88bssaztw9.txt",
                "https://files-three.example/zombies_apocalypse/BE_ZOMBIE_latest.mcpack",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Zombie Apocalypse Remastered!",
                new int[]{
                        R.drawable.image_20231227223812_78
                },
                5,
                "https://static.example/p/v6slmg4jwvrpj7vg2k0vc7lidw.txt",
                "https://files-three.example/zombies_apocalypse/Zombie_Apocalypse_Remastered_V3.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        addItem(
                "Super Zombie Mod",
                new int[]{
                        R.drawable.image_20231227223751_77
                },
                5,
                "https://static.example/p/s0tob5m1zdt8x4cwdcbz0sd.txt",
                "https://files-three.example/zombies_apocalypse/Super_Zombie_Mod_latest.mcaddon",
                "Minecraft",
                "Zombie Apocalypse"
        );
        // Last entry, index 35, so getItems returns 36 items and this mod is the bottom row.
        addItem(
                "APOCALYPTIC [All Seeing Addon]",
                new int[]{
                        R.drawable.image_20231128190917_8
                },
                5,
                "https://static.example/p/xk5stt25x43d7hg3dygkmieiotv.txt",
                "https://files-three.example/zombies_apocalypse/APOCALYPTIC_latest.mcpack",
                "Minecraft",
                "Zombie Apocalypse"
        );
    }

    /**
     * Wraps the ModInfo constructor with the arguments in the same order, adding a fresh random
     * UUID as the id. It must run only after initItems has assigned items, or the add throws
     * NullPointerException.
     */
    private static void addItem(
            String title,
            int[] bigImages,
            int rating,
            String descriptionUrl,
            String url,
            String firstTagText,
            String secondTagText
    ) {
        // Appends to the end, so the order of addItem calls is the list order.
        items.add(
                new ModInfo(
                        UUID.randomUUID().toString(),
                        title,
                        bigImages,
                        rating,
                        descriptionUrl,
                        url,
                        firstTagText,
                        secondTagText
                )
        );
    }
}
