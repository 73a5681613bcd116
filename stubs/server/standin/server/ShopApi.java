// Stand-in for the app's backend: the shop part of the stand-in server (categories, products,
// SKUs and stock, banners, shops, product collections, followed shops, the cart).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Model.*;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Auth;
import standin.server.StandInServer.Call;

import static standin.server.StandInServer.*;

final class ShopApi {
    private ShopApi() {
    }

    static void register(StandInServer s) {
        String pa = "product/appProduct/", ps = "product/appShopProduct/";
        s.on("GET", pa + "appIndexAlbum", Auth.NONE, ShopApi::banners);
        s.on("GET", pa + "appNiceProduct", Auth.NONE, c -> productList(c, filter(c, p -> p.states.contains(c.qi("state", 0))
                && (c.qi("categoryId", 0) <= 0 || c.store.inCategory(p.categoryId, c.qi("categoryId", 0)))), 0));
        s.on("GET", pa + "getList", Auth.NONE, ShopApi::search);
        s.on("GET", pa + "getProductlistByCategory", Auth.NONE, c -> productList(c, filter(c, p -> c.store.inCategory(p.categoryId, c.qi("categoryId", 0))), 0));
        s.on("GET", pa + "categoryList", Auth.NONE, ShopApi::categories);
        s.on("GET", ps + "getCategoryListByShop", Auth.NONE, ShopApi::categories);
        s.on("GET", pa + "getProductInfo", Auth.NONE, ShopApi::productInfo);
        s.on("GET", pa + "getProductAttInfo", Auth.NONE, c -> {
            List<Object> list = new ArrayList<>();
            for (Param p : product(c, c.qi("productId", 0)).params) list.add(map("id", p.id, "name", p.name, "content", p.content));
            return map("list", list);
        });
        s.on("GET", pa + "getProductInfoByMember", Auth.MEMBER, ShopApi::productForMember);
        s.on("GET", pa + "getShopInfoByProductId", Auth.OPTIONAL, c -> {
            Shop shop = shop(c, c.qi("shopId", 0));
            return map("allProduct", shopProducts(c.store, shop.id).size(), "categoryId", shop.categoryId, "applauseRate", shop.praise,
                    "forcePerson", fans(c.store, shop), "shopId", shop.id, "shopLogo", shop.logo, "shopName", shop.name,
                    "shopSynopsis", shop.synopsis, "memberIsForce", follows(c, shop.id));
        });
        s.on("GET", pa + "collectProduct", Auth.OPTIONAL, c -> {
            Product p = product(c, c.qi("productId", 0));
            boolean specs = p.skus.size() > 1 || !p.specs.isEmpty();
            return map("result", c.member != null && c.member.collectedProducts.contains(p.id), "isSpecs", specs,
                    "skuId", p.skus.isEmpty() ? 0 : p.skus.get(0).id);
        });
        s.on("POST", pa.substring(0, pa.length() - 1), Auth.MEMBER, c -> {
            Product p = product(c, num(c.obj(), "productId"));
            if (!c.need().collectedProducts.contains(p.id)) c.member.collectedProducts.add(0, p.id);
            c.msg = "收藏成功";
            return "收藏成功";
        });
        s.on("DELETE", pa + "{productId}", Auth.MEMBER, c -> {
            c.need().collectedProducts.remove(Integer.valueOf(c.pi("productId")));
            return "取消收藏成功";
        });
        s.on("GET", pa + "collectList", Auth.MEMBER, ShopApi::collectList);
        s.on("DELETE", pa + "product/{ids}", Auth.MEMBER, c -> {
            c.need().collectedProducts.removeAll(ids(c.p("ids")));
            return "取消收藏成功";
        });
        s.on("GET", pa + "queryProductSelectArgs", Auth.NONE, ShopApi::selectArgs);
        s.on("GET", pa + "queryProductStock", Auth.NONE, ShopApi::stock);
        s.on("GET", "user/productData/countProductView", Auth.NONE, c -> {
            product(c, c.qi("productId", 0)).views++;
            return "ok";
        });

        s.on("GET", ps + "appShopInfoProduct", Auth.NONE, ShopApi::shopProducts);
        s.on("GET", ps + "selectProductByOptionId", Auth.NONE, c -> productList(c, shopProducts(c.store, c.qi("shopId", 0)), 0));
        s.on("GET", ps + "selectAttributeOption", Auth.NONE, ShopApi::attributeOptions);
        s.on("GET", ps + "selectProductByKeyWord", Auth.NONE, ShopApi::shopSearch);
        s.on("GET", ps + "appShopInfoProductCount", Auth.NONE, c -> {
            int shopId = c.qi("shopId", 0);
            shop(c, shopId);
            return map("hotSize", shopProducts(c.store, shopId, 4).size(), "newSize", shopProducts(c.store, shopId, 1).size(),
                    "suggestSize", shopProducts(c.store, shopId, 2).size(), "totalSize", shopProducts(c.store, shopId).size());
        });

        s.on("GET", "shop/client/like", Auth.NONE, ShopApi::shopSearchByName);
        s.on("GET", "shop/client/{shopId}", Auth.OPTIONAL, c -> {
            Shop shop = shop(c, c.pi("shopId"));
            int sold = 0;
            for (Product p : shopProducts(c.store, shop.id)) sold += p.sellNum;
            return map("shopCollection", fans(c.store, shop), "shopId", shop.id, "shopLogo", shop.logo, "shopName", shop.name,
                    "shopPraise", shop.praise, "shopSaleVolume", sold, "collect", follows(c, shop.id), "categoryId", shop.categoryId,
                    "shopSynopsis", shop.synopsis, "shopCompanyType", shop.companyType);
        });
        String fs = "member/collect/shop/client";
        s.on("POST", fs, Auth.MEMBER, c -> {
            Shop shop = shop(c, num(c.obj(), "shopId"));
            if (!follows(c, shop.id)) {
                Follow f = new Follow();
                f.id = c.store.newId();
                f.memberId = c.member.id;
                f.shopId = shop.id;
                f.createdAt = Store.now();
                c.store.follows.add(0, f);
            }
            return "关注成功";
        });
        s.on("DELETE", fs + "/shop/{shopId}", Auth.MEMBER, c -> {
            c.store.follows.removeIf(f -> f.memberId == c.member.id && f.shopId == c.pi("shopId"));
            return "取消关注成功";
        });
        s.on("GET", fs + "/list", Auth.MEMBER, c -> {
            List<Object> list = new ArrayList<>();
            List<Follow> mine = Store.filter(c.store.follows, f -> f.memberId == c.member.id);
            for (Follow f : page(mine, c)) {
                Shop shop = c.store.shop(f.shopId);
                list.add(map("id", f.id, "shopCollection", fans(c.store, shop), "shopId", shop.id, "shopLogo", shop.logo,
                        "shopName", shop.name, "shopProductNum", shopProducts(c.store, shop.id).size()));
            }
            return map("list", list, "total", mine.size());
        });
        s.on("DELETE", fs + "/{ids}", Auth.MEMBER, c -> {
            List<Integer> ids = ids(c.p("ids"));
            c.store.follows.removeIf(f -> f.memberId == c.member.id && ids.contains(f.id));
            return "取消关注成功";
        });

        s.on("POST", "phone/item", Auth.MEMBER, ShopApi::addCart);
        s.on("GET", "phone/item/list", Auth.MEMBER, ShopApi::cartList);
        s.on("GET", "phone/item/num", Auth.MEMBER, c -> {
            int n = 0;
            for (CartLine l : cartOf(c)) n += l.number;
            return map("cartCount", n);
        });
        s.on("PUT", "phone/item/sku", Auth.MEMBER, ShopApi::changeSku);
        s.on("PUT", "phone/item/{cartId}/reduce", Auth.MEMBER, c -> {
            CartLine l = line(c, c.pi("cartId"));
            if (l.number <= 1) throw new ApiError(500, "商品数量不能再减少了");
            l.number--;
            return "修改成功";
        });
        s.on("DELETE", "phone/item/{ids}", Auth.MEMBER, c -> {
            List<Integer> ids = ids(c.p("ids"));
            c.store.cart.removeIf(l -> l.memberId == c.member.id && ids.contains(l.id));
            return "删除成功";
        });
        s.on("DELETE", "phone/item/collection/{cartIds}", Auth.MEMBER, c -> {
            List<Integer> ids = ids(c.p("cartIds"));
            for (CartLine l : cartOf(c)) {
                if (ids.contains(l.id) && !c.member.collectedProducts.contains(l.productId)) c.member.collectedProducts.add(0, l.productId);
            }
            c.store.cart.removeIf(l -> l.memberId == c.member.id && ids.contains(l.id));
            return "已移入收藏";
        });
    }

    // ---------------------------------------------------------------- products

    static Product product(Call c, int id) {
        Product p = c.store.product(id);
        if (p == null) throw new ApiError(500, "商品不存在");
        return p;
    }

    static Shop shop(Call c, int id) {
        Shop s = c.store.shop(id);
        if (s == null) throw new ApiError(500, "店铺不存在");
        return s;
    }

    private static List<Product> filter(Call c, java.util.function.Predicate<Product> p) {
        return Store.filter(c.store.products, x -> x.onSale && p.test(x));
    }

    static List<Product> shopProducts(Store store, int shopId) {
        return Store.filter(store.products, p -> p.onSale && p.shopId == shopId);
    }

    private static List<Product> shopProducts(Store store, int shopId, int state) {
        return Store.filter(shopProducts(store, shopId), p -> p.states.contains(state));
    }

    /**
     * The selling price (the lowest SKU's). The answers' marketPrice is this price too, as in the
     * specs, stock and checkout answers: the app shows marketPrice as the product's price.
     */
    static double price(Product p) {
        double min = Double.MAX_VALUE;
        for (Sku s : p.skus) min = Math.min(min, s.price);
        return p.skus.isEmpty() ? p.price : min;
    }

    static double marketPrice(Product p) {
        double min = Double.MAX_VALUE;
        for (Sku s : p.skus) min = Math.min(min, s.marketPrice);
        return p.skus.isEmpty() ? p.marketPrice : min;
    }

    static int stock(Product p) {
        int n = 0;
        for (Sku s : p.skus) n += s.stock;
        return n;
    }

    private static int collectors(Store store, Product p) {
        int n = 0;
        for (Member m : store.members) if (m.collectedProducts.contains(p.id)) n++;
        return n;
    }

    private static int fans(Store store, Shop shop) {
        return shop.fans + Store.filter(store.follows, f -> f.shopId == shop.id).size();
    }

    private static boolean follows(Call c, int shopId) {
        return c.member != null && Store.find(c.store.follows, f -> f.memberId == c.member.id && f.shopId == shopId) != null;
    }

    /** Sorts: 0 comprehensive (id), 1 sales, 2 price (low first), 3 newest. */
    private static void sort(List<Product> list, int mode) {
        Comparator<Product> cmp = Comparator.comparingInt(p -> p.id);
        if (mode == 1) cmp = Comparator.comparingInt((Product p) -> -p.sellNum);
        if (mode == 2) cmp = Comparator.comparingDouble(ShopApi::price);
        if (mode == 3) cmp = Comparator.comparing((Product p) -> p.updatedAt).reversed();
        list.sort(cmp);
    }

    /** KtADProductListEntity of one page of the products, sorted. */
    private static Object productList(Call c, List<Product> all, int sortMode) {
        sort(all, sortMode);
        List<Object> list = new ArrayList<>();
        for (Product p : page(all, c)) {
            Shop shop = c.store.shop(p.shopId);
            double price = price(p), market = marketPrice(p);
            list.add(map("id", p.id, "code", p.code, "keywords", p.keywords, "name", p.name, "pictureUrl", p.pictureUrl,
                    "price", price, "marketPrice", price, "productId", p.id, "reducePrice", (int) Math.max(0, market - price),
                    "sellNum", p.sellNum, "tags", p.tags, "shopId", p.shopId, "collectNum", collectors(c.store, p),
                    "shopName", shop == null ? "" : shop.name, "updatedAt", p.updatedAt));
        }
        return map("list", list, "total", all.size());
    }

    private static boolean matches(Product p, String word) {
        return word.isEmpty() || p.name.contains(word) || p.keywords.contains(word) || p.tags.contains(word);
    }

    /** getList: categoryId and categorySonId (any level) filter, name is a keyword, choose the sort. */
    private static Object search(Call c) {
        int cat = c.qi("categoryId", 0), son = c.qi("categorySonId", 0);
        String word = c.q("name").trim();
        return productList(c, filter(c, p -> (cat <= 0 || c.store.inCategory(p.categoryId, cat))
                && (son <= 0 || c.store.inCategory(p.categoryId, son)) && matches(p, word)), c.qi("choose", 0));
    }

    /** appShopInfoProduct: productSetting 0 all, 1 new, 2 hot, 3 recommended; orderingrule 1 default, 2 sales, 3 price. */
    private static Object shopProducts(Call c) {
        int setting = c.qi("productSetting", 0), cat = c.qi("categoryId", 0), rule = c.qi("orderingrule", 1);
        int state = setting == 1 ? 1 : setting == 2 ? 4 : setting == 3 ? 2 : 0;
        shop(c, c.qi("shopId", 0));
        return productList(c, Store.filter(shopProducts(c.store, c.qi("shopId", 0)), p -> (state == 0 || p.states.contains(state))
                && (cat <= 0 || c.store.inCategory(p.categoryId, cat))), rule == 2 ? 1 : rule == 3 ? 2 : 0);
    }

    /** selectProductByKeyWord: keyWord, optionId (a spec value from selectAttributeOption), orderingrule 4 default, 1 sales, 2 newest, 3 price. */
    private static Object shopSearch(Call c) {
        String word = c.q("keyWord").trim();
        String[] option = optionName(c.store, c.qi("optionId", 0));
        int rule = c.qi("orderingrule", 4);
        return productList(c, Store.filter(shopProducts(c.store, c.qi("shopId", 0)), p -> matches(p, word)
                && (option == null || hasOption(p, option))), rule == 1 ? 1 : rule == 2 ? 3 : rule == 3 ? 2 : 0);
    }

    private static String[] optionName(Store store, int valueId) {
        for (Product p : store.products) {
            for (Spec s : p.specs) for (SpecValue v : s.values) if (v.id == valueId) return new String[]{s.name, v.name};
        }
        return null;
    }

    private static boolean hasOption(Product p, String[] option) {
        for (Spec s : p.specs) {
            if (!s.name.equals(option[0])) continue;
            for (SpecValue v : s.values) if (v.name.equals(option[1])) return true;
        }
        return false;
    }

    /** The shop's spec attributes and their values (one option per distinct name), for the filter screen. */
    private static Object attributeOptions(Call c) {
        Shop shop = shop(c, c.qi("shopId", 0));
        Map<String, Map<String, Object>> attrs = new LinkedHashMap<>();
        Map<String, List<String>> seen = new LinkedHashMap<>();
        for (Product p : shopProducts(c.store, shop.id)) {
            for (Spec s : p.specs) {
                Map<String, Object> attr = attrs.computeIfAbsent(s.name, k -> map("categoryId", shop.categoryId, "content", "",
                        "createdAt", p.updatedAt, "id", s.id, "name", s.name, "productAttributeOptionList", new ArrayList<>(),
                        "shopId", shop.id, "sort", attrs.size() + 1));
                @SuppressWarnings("unchecked") List<Object> options = (List<Object>) attr.get("productAttributeOptionList");
                List<String> names = seen.computeIfAbsent(s.name, k -> new ArrayList<>());
                for (SpecValue v : s.values) {
                    if (names.contains(v.name)) continue;
                    names.add(v.name);
                    options.add(map("attrId", s.id, "createdAt", p.updatedAt, "id", v.id, "name", v.name, "sort", options.size() + 1,
                            "status", "1", "attributeType", false));
                }
            }
        }
        return map("systemAttributeVoList", new ArrayList<>(attrs.values()));
    }

    private static Object shopSearchByName(Call c) {
        String name = c.q("shopName").trim();
        List<Shop> found = Store.filter(c.store.shops, s -> name.isEmpty() || s.name.contains(name));
        List<Object> list = new ArrayList<>();
        for (Shop shop : page(found, c)) {
            List<Object> goods = new ArrayList<>();
            for (Product p : shopProducts(c.store, shop.id)) {
                if (goods.size() < 3) goods.add(map("pictureUrl", p.pictureUrl, "price", price(p), "productId", p.id, "productName", p.name));
            }
            list.add(map("shopId", shop.id, "shopLikeProRes", goods, "shopLogo", shop.logo, "shopName", shop.name, "shopPraise", shop.praise));
        }
        return map("list", list, "total", found.size());
    }

    private static Object banners(Call c) {
        List<Object> list = new ArrayList<>();
        for (Banner b : c.store.banners) {
            list.add(map("applyId", b.productId, "applyType", 1, "createdAt", "", "createdBy", "admin", "fileType", "image",
                    "id", b.id, "name", b.name, "size", 0, "sort", b.sort, "status", 1, "updatedAt", "", "updatedBy", "admin", "url", b.url));
        }
        return map("indexAlbum", list);
    }

    /** categoryList / getCategoryListByShop: the children of pid, with their sub-trees when isNeedDeepCategory. */
    private static Object categories(Call c) {
        boolean deep = Boolean.parseBoolean(c.q("isNeedDeepCategory"));
        List<Object> list = new ArrayList<>();
        for (Category cat : Store.filter(c.store.categories, x -> x.pid == c.qi("pid", 0))) list.add(categoryTree(c.store, cat, deep ? 2 : 0));
        return map("list", list, "total", list.size());
    }

    private static Map<String, Object> categoryTree(Store store, Category cat, int depth) {
        List<Object> children = new ArrayList<>();
        if (depth > 0) for (Category ch : Store.filter(store.categories, x -> x.pid == cat.id)) children.add(categoryTree(store, ch, depth - 1));
        return map("children", children, "cover", cat.cover, "id", cat.id, "indexBlockStatus", 1, "level", cat.level,
                "name", cat.name, "pid", cat.pid, "status", 1, "isClassSelect", false);
    }

    private static Object productInfo(Call c) {
        Product p = product(c, c.qi("productId", 0));
        List<Object> album = new ArrayList<>(), info = new ArrayList<>();
        for (int i = 0; i < p.album.size(); i++) album.add(map("id", i + 1, "imgType", 1, "url", p.album.get(i)));
        for (int i = 0; i < p.infoImgs.size(); i++) info.add(map("id", i + 1, "imgType", 2, "url", p.infoImgs.get(i)));
        return map("fromAddress", p.fromAddress, "id", p.id, "tags", p.tags, "keywords", p.keywords, "name", p.name,
                "price", price(p), "shopId", p.shopId, "marketPrice", price(p), "pictureUrl", p.pictureUrl,
                "productAlbumList", album, "productInfoList", info, "productSkuName", p.skus.size() == 1 ? Store.skuName(p, p.skus.get(0)) : "",
                "productWhiteFigure", map("id", 0, "imgType", 3, "url", p.pictureUrl), "saleVolume", String.valueOf(p.sellNum),
                "securityMould", p.securityMouldName.isEmpty() ? new ArrayList<>() : List.of(p.securityMouldName),
                "securityMouldName", p.securityMouldName, "postMoudleId", String.valueOf(p.postModuleId), "stock", stock(p));
    }

    /** The member's view of a product: default address, freight to it, brokerage of a sale. */
    private static Object productForMember(Call c) {
        Product p = product(c, c.qi("productId", 0));
        Member m = c.need();
        Address a = c.store.defaultAddress(m.id);
        Shop shop = c.store.shop(p.shopId);
        double min = Double.MAX_VALUE, max = 0;
        for (Sku s : p.skus) {
            min = Math.min(min, s.price * p.brokerageRate);
            max = Math.max(max, s.price * p.brokerageRate);
        }
        if (p.skus.isEmpty()) min = 0;
        return map("addressId", a == null ? 0 : a.id, "brokerage", String.valueOf(money(min)),
                "freight", shop == null || shop.freight <= 0 ? "免运费" : "运费" + shop.freight + "元，满" + shop.freeFreightOver + "元包邮",
                "isCollect", m.collectedProducts.contains(p.id) ? 1 : 0,
                "toAddress", a == null ? "" : a.provName + a.cityName + a.areaName, "minBrokerage", money(min), "maxBrokerage", money(max),
                "myInviteCode", m.myInviteCode, "starLevel", m.starLevel);
    }

    private static Object collectList(Call c) {
        List<Product> all = new ArrayList<>();
        for (int id : c.need().collectedProducts) if (c.store.product(id) != null) all.add(c.store.product(id));
        List<Object> list = new ArrayList<>();
        for (Product p : page(all, c)) {
            list.add(map("id", p.id, "keywords", p.keywords, "name", p.name, "pictureUrl", p.pictureUrl, "price", price(p),
                    "status", p.onSale ? 1 : 0));
        }
        return map("list", list, "total", all.size());
    }

    private static Object selectArgs(Call c) {
        Product p = product(c, c.qi("productId", 0));
        List<Object> vos = new ArrayList<>();
        for (Spec s : p.specs) {
            List<Object> values = new ArrayList<>();
            for (SpecValue v : s.values) {
                values.add(map("id", v.id, "attrNameId", s.id, "systemAttrName", s.name, "attrValueId", v.id, "systemAttrValue", v.name));
            }
            vos.add(map("attrNameId", s.id, "systemAttrName", s.name, "childrens", values));
        }
        return map("id", p.id, "name", p.name, "marketPrice", String.valueOf(price(p)), "pictureUrl", p.pictureUrl, "skuRespVos", vos);
    }

    private static Object stock(Call c) {
        Product p = product(c, c.qi("productId", 0));
        List<Object> list = new ArrayList<>();
        for (Sku s : p.skus) {
            list.add(map("ids", s.valueIds, "img", s.img == null ? p.pictureUrl : s.img, "marketPrice", String.valueOf(s.price),
                    "skuId", s.id, "skuName", Store.skuName(p, s), "stock", s.stock));
        }
        return map("productId", p.id, "stockSubVoLists", list);
    }

    // ---------------------------------------------------------------- cart

    static List<CartLine> cartOf(Call c) {
        return Store.filter(c.store.cart, l -> l.memberId == c.need().id);
    }

    static CartLine line(Call c, int id) {
        CartLine l = Store.find(cartOf(c), x -> x.id == id);
        if (l == null) throw new ApiError(500, "购物车商品不存在");
        return l;
    }

    /** Body: [{number, skuId}]; a SKU already in the cart gets its quantity raised, within stock. */
    private static Object addCart(Call c) {
        c.need();
        JsonElement e = c.json();
        List<JsonObject> items = new ArrayList<>();
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) items.add(x.getAsJsonObject());
        else items.add(c.obj());
        for (JsonObject item : items) {
            int skuId = num(item, "skuId"), number = Math.max(1, num(item, "number"));
            Product p = c.store.productOfSku(skuId);
            if (p == null || !p.onSale) throw new ApiError(500, "商品规格不存在");
            Sku sku = Store.sku(p, skuId);
            CartLine l = Store.find(cartOf(c), x -> x.skuId == skuId);
            int total = number + (l == null ? 0 : l.number);
            if (total > sku.stock) throw new ApiError(500, "库存不足");
            if (l == null) {
                l = new CartLine();
                l.id = c.store.newId();
                l.memberId = c.member.id;
                l.skuId = skuId;
                l.productId = p.id;
                l.createdAt = Store.now();
                c.store.cart.add(0, l);
            }
            l.number = total;
        }
        c.msg = "加入购物车成功";
        return "加入购物车成功";
    }

    /** Body {cartId, number, skuId}: the line takes another SKU of the product (merging with a line of that SKU). */
    private static Object changeSku(Call c) {
        JsonObject o = c.obj();
        CartLine l = line(c, num(o, "cartId"));
        int skuId = num(o, "skuId"), number = Math.max(1, num(o, "number"));
        Product p = c.store.product(l.productId);
        Sku sku = Store.sku(p, skuId);
        if (sku == null) throw new ApiError(500, "商品规格不存在");
        CartLine other = Store.find(cartOf(c), x -> x.skuId == skuId && x != l);
        if (other != null) {
            number += other.number;
            c.store.cart.remove(other);
        }
        if (number > sku.stock) throw new ApiError(500, "库存不足");
        l.skuId = skuId;
        l.number = number;
        return "修改成功";
    }

    private static Object cartList(Call c) {
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (CartLine l : cartOf(c)) {
            Product p = c.store.product(l.productId);
            Sku sku = Store.sku(p, l.skuId);
            byShop.computeIfAbsent(p.shopId, k -> new ArrayList<>()).add(map("cartItemId", l.id, "number", l.number,
                    "price", sku.price, "isDeleted", 0, "productDesc", Store.skuName(p, sku), "productId", p.id,
                    "productImg", sku.img == null ? p.pictureUrl : sku.img, "productName", p.name, "shopId", p.shopId,
                    "skuId", sku.id, "status", p.onSale ? 1 : 0, "stock", sku.stock, "isGoodsCheck", false));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Shop shop = c.store.shop(e.getKey());
            out.add(map("total", e.getValue().size(), "detailInfo", e.getValue(), "shopId", shop.id, "shopLogo", shop.logo,
                    "shopName", shop.name, "isShopCheck", false));
        }
        return out;
    }
}
