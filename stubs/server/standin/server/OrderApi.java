// Stand-in for the app's backend: the order part of the stand-in server (checkout preview, order
// creation from the cart or a SKU, the order life cycle, payment status (always unpaid unless a
// test marks the order paid), logistics, after-sales requests, reviews and follow-up reviews).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Model.*;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Auth;
import standin.server.StandInServer.Call;

import static standin.server.StandInServer.*;

final class OrderApi {
    /** Unpaid orders close (status -2) after this many minutes. */
    static final int PAY_MINUTES = 30;

    private OrderApi() {
    }

    static void register(StandInServer s) {
        String oc = "order/client", oa = "order/apply/client";
        s.on("POST", oc + "/orderDetailByCart", Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            List<int[]> lines = new ArrayList<>();
            List<Integer> cartIds = new ArrayList<>();
            for (String id : strings(o, "cartIds")) {
                CartLine l = ShopApi.line(c, toInt(id, 0));
                cartIds.add(l.id);
                lines.add(new int[]{l.skuId, l.number, l.id});
            }
            if (lines.isEmpty()) throw new ApiError(500, "请选择要结算的商品");
            return preview(c, lines, cartIds, str(o, "addressId"));
        });
        s.on("GET", oc + "/orderDetailBySku", Auth.MEMBER, c -> preview(c,
                Collections.singletonList(new int[]{c.qi("skuId", 0), Math.max(1, c.qi("buyNum", 1))}), new ArrayList<>(), c.q("addressId")));
        s.on("POST", oc, Auth.MEMBER, OrderApi::create);
        s.on("GET", oc + "/list", Auth.MEMBER, OrderApi::list);
        s.on("GET", oc + "/num", Auth.MEMBER, OrderApi::counts);
        s.on("GET", oc + "/{id}", Auth.MEMBER, c -> orderMap(c.store, order(c, c.pi("id"))));
        s.on("GET", oc + "/{orderId}/payment", Auth.MEMBER, c -> {
            List<Order> os = ordersFor(c.store, c.p("orderId"));
            os.removeIf(o -> o.memberId != c.member.id);
            if (os.isEmpty()) throw new ApiError(500, "订单不存在");
            boolean paid = true;
            for (Order o : os) paid &= o.paid;
            return map("paymentFlag", paid);
        });
        s.on("GET", "product/appProduct/get/token", Auth.MEMBER, c -> {
            String t = "PT" + c.store.hex(24);
            c.store.payTokens.add(t);
            return t;
        });
        s.on("POST", oc + "/payment", Auth.MEMBER, c -> {
            Order o = order(c, num(c.obj(), "orderId"));
            if (!c.store.payTokens.contains(String.valueOf(c.headers.getFirst("token")))) throw new ApiError(500, "支付凭证无效");
            if (o.status != 0) throw new ApiError(500, "订单状态已变更");
            o.payChannel = num(c.obj(), "payChannel");
            return map("paymentId", o.paymentId, "payInfoCode", o.payInfoCode);
        });
        s.on("POST", oc + "/freight/sum", Auth.MEMBER, c -> {
            double fare = 0;
            for (JsonElement e : c.arr()) {
                Product p = Store.find(c.store.products, x -> x.postModuleId == num(e.getAsJsonObject(), "postModuleId"));
                Shop shop = p == null ? null : c.store.shop(p.shopId);
                if (shop != null) fare += freight(shop, price(p) * Math.max(1, num(e.getAsJsonObject(), "num")));
            }
            return (int) Math.round(fare);
        });
        s.on("GET", oc + "/cancel", Auth.MEMBER, c -> {
            Order o = order(c, c.qi("orderId", 0));
            if (o.status != 0) throw new ApiError(500, "当前订单状态不能取消");
            o.status = -1;
            o.cancelReason = c.qi("cancelReason", 0);
            o.closeTime = Store.now();
            restock(c.store, o);
            return "取消成功";
        });
        s.on("DELETE", oc + "/{orderId}", Auth.MEMBER, c -> {
            Order o = order(c, c.pi("orderId"));
            if (o.status != -2 && o.status != -1 && o.status != 3) throw new ApiError(500, "当前订单状态不能删除");
            o.deleted = true;
            return "删除成功";
        });
        s.on("GET", oc + "/warn/{orderId}", Auth.MEMBER, c -> {
            Order o = order(c, c.pi("orderId"));
            if (o.status != 1) throw new ApiError(500, "当前订单状态不能提醒发货");
            o.remindCount++;
            c.msg = "已提醒商家发货";
            return null;
        });
        s.on("GET", oc + "/action/confirm/{orderId}", Auth.MEMBER, c -> {
            Order o = order(c, c.pi("orderId"));
            if (o.status != 2) throw new ApiError(500, "当前订单状态不能确认收货");
            o.status = 3;
            o.settlementTime = Store.now();
            o.track.add(0, new Track(o.settlementTime, "已签收，交易成功"));
            c.store.addPoints(c.member, (int) o.payAmount, o.orderNo, "购物获得积分");
            for (Brokerage b : c.store.brokerages) {
                if (b.orderNo.equals(o.orderNo) && b.brokerageStatus == 0) {
                    b.brokerageStatus = 1;
                    b.brokerageSettlementTime = o.settlementTime;
                }
            }
            return "确认收货成功";
        });
        s.on("GET", "logistics/expInfo", Auth.MEMBER, OrderApi::logistics);

        s.on("GET", oa + "/applyInfo/{orderDetailId}", Auth.MEMBER, c -> {
            Order o = orderOfLine(c, c.pi("orderDetailId"));
            OrderLine l = lineOf(o, c.pi("orderDetailId"));
            Shop shop = c.store.shop(o.shopId);
            return map("afterApplyFlag", o.status >= 1 && o.status <= 3 ? "1" : "0", "afterStatus", l.afterStatus,
                    "logisticsFare", (int) o.logisticsFare, "memberName", shop.imName, "memberTel", shop.imMobile, "number", l.number,
                    "orderDetailId", l.id, "orderId", o.id, "orderNo", o.orderNo, "orderSettlementTime", o.settlementTime,
                    "orderStatus", o.status, "productId", l.productId, "productImg", l.productImg, "productModeDesc", l.productModeDesc,
                    "productName", l.productName, "realpayPrice", l.realpayPrice, "refundTotal", l.realpayPrice,
                    "shopAddress", shop.address, "shopId", shop.id, "skuId", l.skuId);
        });
        s.on("POST", oa + "/action/apply", Auth.MEMBER, OrderApi::applyReturn);
        s.on("PUT", oa, Auth.MEMBER, OrderApi::editReturn);
        s.on("GET", oa + "/list", Auth.MEMBER, c -> {
            List<Returns> mine = Store.filter(c.store.returns, r -> r.memberId == c.member.id && !r.deleted);
            Collections.reverse(mine);
            List<Object> list = new ArrayList<>();
            for (Returns r : page(mine, c)) {
                Order o = c.store.orders.stream().filter(x -> x.id == r.orderId).findFirst().get();
                OrderLine l = lineOf(o, r.orderDetailId);
                Shop shop = c.store.shop(o.shopId);
                list.add(map("afterStatus", listStatus(r.status), "id", r.id, "number", l.number, "price", l.price, "productImg", l.productImg,
                        "productModeDesc", l.productModeDesc, "productName", l.productName, "realpayPrice", l.realpayPrice,
                        "returnsAmount", r.returnsAmount, "shopId", shop.id, "shopLogo", shop.logo, "shopName", shop.name, "state", r.state));
            }
            return map("list", list, "total", mine.size());
        });
        s.on("GET", oa + "/action/revoke/{returnsId}", Auth.MEMBER, c -> {
            Returns r = returns(c, c.pi("returnsId"));
            if (r.status != 100 && r.status != 101 && r.status != 201 && r.status != 202) throw new ApiError(500, "当前售后状态不能撤销");
            r.status = -3;
            r.handlingTime = Store.now();
            step(c.store, r, false);
            lineOf(order(c.store, r.orderId), r.orderDetailId).afterStatus = 0;
            return "撤销成功";
        });
        s.on("POST", oa + "/action/ship", Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            Returns r = returns(c, num(o, "returnsId"));
            if (r.status != 202) throw new ApiError(500, "当前售后状态不能填写物流");
            if (str(o, "expressNo").trim().isEmpty()) throw new ApiError(500, "请填写快递单号");
            r.expressNo = str(o, "expressNo").trim();
            r.status = 203;
            step(c.store, r, false);
            return "提交成功";
        });
        s.on("DELETE", oa + "/{returnsId}", Auth.MEMBER, c -> {
            Returns r = returns(c, c.pi("returnsId"));
            if (r.status > 0 && r.status != 2) throw new ApiError(500, "售后处理中，不能删除");
            r.deleted = true;
            return "删除成功";
        });
        s.on("GET", oa + "/{returnsId}", Auth.MEMBER, c -> returnsMap(c.store, returns(c, c.pi("returnsId"))));
        s.on("GET", oa + "/history/{returnsId}", Auth.MEMBER, c -> {
            Returns r = returns(c, c.pi("returnsId"));
            Order o = order(c.store, r.orderId);
            Shop shop = c.store.shop(o.shopId);
            List<Object> list = new ArrayList<>();
            for (ReturnStep h : r.history) {
                list.add(map("createdAt", h.createdAt, "memberAvatar", h.byShop ? shop.logo : c.member.avatar,
                        "memberName", h.byShop ? shop.name : c.member.nickName, "returnCause", h.returnCause, "returnNo", r.returnNo,
                        "returnsAmount", h.returnsAmount, "returnsUpdatedFlag", h.updated ? 1 : 0, "shopAddress", shop.address,
                        "shopId", shop.id, "shopLogo", shop.logo, "shopMemberName", shop.imName, "shopMemberTel", shop.imMobile,
                        "shopName", shop.name, "state", h.state, "isReceived", h.isReceived, "returns_updated_flag", h.updated ? 1 : 0,
                        "status", h.status, "systemAutoFlag", 0, "why", h.why));
            }
            Collections.reverse(list);
            return list;
        });

        s.on("POST", oc + "/appraise", Auth.MEMBER, OrderApi::appraise);
        s.on("POST", oc + "/addAppraise", Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            Appraise a = Store.find(c.store.appraises, x -> x.id == num(o, "appraiseId") && x.memberId == c.member.id);
            if (a == null) throw new ApiError(500, "评价不存在");
            if (a.addInfo != null) throw new ApiError(500, "已追评过了");
            if (str(o, "addInfo").trim().isEmpty()) throw new ApiError(500, "请填写追评内容");
            a.addInfo = str(o, "addInfo");
            a.addImgUrls = strings(o, "addImgUrls");
            a.addCreatedAt = Store.now();
            return evaluateList(c, 1);
        });
        s.on("GET", oc + "/appraise/list", Auth.MEMBER, c -> evaluateList(c, c.qi("status", 0)));
        s.on("GET", oc + "/appraise", Auth.MEMBER, c -> {
            int appraiseId = c.qi("appraiseId", 0), orderId = c.qi("orderId", 0);
            List<Object> out = new ArrayList<>();
            for (Appraise a : c.store.appraises) {
                if (a.memberId == c.member.id && (appraiseId > 0 ? a.id == appraiseId : a.orderId == orderId)) out.add(appraiseDetail(c.store, a));
            }
            return out;
        });
        s.on("DELETE", oc + "/appraise/{appraiseId}", Auth.MEMBER, c -> {
            Appraise a = Store.find(c.store.appraises, x -> x.id == c.pi("appraiseId") && x.memberId == c.member.id);
            if (a == null) throw new ApiError(500, "评价不存在");
            c.store.appraises.remove(a);
            return "删除成功";
        });
        s.on("GET", oc + "/product/list", Auth.NONE, OrderApi::productComments);
        s.on("GET", "product/appProduct/getProductAppraise", Auth.NONE, OrderApi::productComments);
    }

    // ---------------------------------------------------------------- helpers

    private static double price(Product p) {
        return ShopApi.price(p);
    }

    static double freight(Shop shop, double productAmount) {
        return shop.freeFreightOver > 0 && productAmount >= shop.freeFreightOver ? 0 : shop.freight;
    }

    static Order order(Store store, int id) {
        return Store.find(store.orders, o -> o.id == id);
    }

    private static Order order(Call c, int id) {
        Order o = Store.find(c.store.orders, x -> x.id == id && x.memberId == c.need().id && !x.deleted);
        if (o == null) throw new ApiError(500, "订单不存在");
        expire(o);
        return o;
    }

    private static Order orderOfLine(Call c, int lineId) {
        for (Order o : c.store.orders) if (o.memberId == c.need().id && lineOf(o, lineId) != null) return o;
        throw new ApiError(500, "订单商品不存在");
    }

    static OrderLine lineOf(Order o, int lineId) {
        return Store.find(o.lines, l -> l.id == lineId);
    }

    private static Returns returns(Call c, int id) {
        Returns r = Store.find(c.store.returns, x -> x.id == id && x.memberId == c.need().id && !x.deleted);
        if (r == null) throw new ApiError(500, "售后单不存在");
        return r;
    }

    /** Orders named by id, order number or payment id (a payment covers one order per shop). */
    static List<Order> ordersFor(Store store, String key) {
        List<Order> out = new ArrayList<>();
        for (Order o : store.orders) {
            if (String.valueOf(o.id).equals(key) || o.orderNo.equals(key) || o.paymentId.equals(key)) out.add(o);
        }
        return out;
    }

    /** An unpaid order older than PAY_MINUTES closes (交易关闭) and its stock returns. */
    private static void expire(Order o) {
        if (o.status != 0) return;
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.createdAt).getTime();
            if (age > PAY_MINUTES * 60_000L) {
                o.status = -2;
                o.closeTime = Store.now();
            }
        } catch (ParseException ignored) {
        }
    }

    private static void restock(Store store, Order o) {
        for (OrderLine l : o.lines) {
            Product p = store.product(l.productId);
            Sku sku = p == null ? null : Store.sku(p, l.skuId);
            if (sku != null) sku.stock += l.number;
        }
    }

    static void pay(Store store, Order o) {
        if (o.status != 0 || o.paid) return;
        o.paid = true;
        o.status = 1;
        o.payTime = Store.now();
        o.track.add(0, new Track(o.payTime, "订单已支付，等待商家发货"));
        Member m = store.member(o.memberId);
        for (OrderLine l : o.lines) {
            Product p = store.product(l.productId);
            p.sellNum += l.number;
            if (m != null && m.inviterId > 0 && p.brokerageRate > 0) {
                Brokerage b = new Brokerage();
                b.id = store.newId();
                b.memberId = m.inviterId;
                b.orderNo = o.orderNo;
                b.number = l.number;
                b.brokeragePrice = money(l.realpayPrice * p.brokerageRate);
                b.realpayPrice = l.realpayPrice;
                b.createdAt = o.payTime;
                store.brokerages.add(0, b);
            }
        }
    }

    static void ship(Store store, Order o) {
        if (o.status != 1) return;
        o.status = 2;
        o.deliveryTime = Store.now();
        o.companyCode = "SF";
        o.companyName = "顺丰速运";
        o.expressNo = "SF" + store.digits(12);
        o.track.add(0, new Track(o.deliveryTime, "商家已发货，快递单号 " + o.expressNo));
        o.track.add(0, new Track(o.deliveryTime, "快件已揽收"));
    }

    /** The shop's answer to an after-sales request. */
    static void review(Store store, int returnsId, boolean agree) {
        Returns r = Store.find(store.returns, x -> x.id == returnsId);
        if (r == null) return;
        Order o = order(store, r.orderId);
        OrderLine l = lineOf(o, r.orderDetailId);
        int before = r.status;
        if (before == 101 || before == 203) r.status = agree ? 2 : before == 101 ? -2 : -4;
        else if (before == 201) r.status = agree ? 202 : -2;
        else return;
        r.handlingTime = Store.now();
        if (!agree) r.refuseReason = "商家拒绝了您的申请";
        step(store, r, true);
        if (r.status == 2) {
            l.afterStatus = 3;
            for (Brokerage b : store.brokerages) if (b.orderNo.equals(o.orderNo)) b.brokerageStatus = 3;
            if (Store.find(o.lines, x -> x.afterStatus != 3) == null && o.status != 3) {
                o.status = -2;
                o.closeTime = r.handlingTime;
            }
        } else if (r.status < 0) {
            l.afterStatus = 4;
        }
    }

    private static void step(Store store, Returns r, boolean byShop) {
        ReturnStep h = new ReturnStep();
        h.createdAt = Store.now();
        h.status = r.status;
        h.state = r.state;
        h.returnCause = r.returnCause;
        h.isReceived = r.isReceived;
        h.returnsAmount = r.returnsAmount;
        h.why = byShop ? (r.refuseReason.isEmpty() ? "商家同意了申请" : r.refuseReason) : r.why;
        h.byShop = byShop;
        r.history.add(h);
    }

    // ---------------------------------------------------------------- checkout

    /** KtConfirmOrderInfoEntity for [skuId, number(, cartItemId)] lines: per shop goods, freight and totals. */
    private static Object preview(Call c, List<int[]> lines, List<Integer> cartIds, String addressId) {
        Member m = c.need();
        Address a = Store.find(c.store.addresses, x -> x.memberId == m.id && String.valueOf(x.id).equals(addressId));
        if (a == null) a = c.store.defaultAddress(m.id);
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        Map<Integer, double[]> sums = new LinkedHashMap<>();
        for (int[] line : lines) {
            Product p = c.store.productOfSku(line[0]);
            if (p == null || !p.onSale) throw new ApiError(500, "商品已下架");
            Sku sku = Store.sku(p, line[0]);
            if (line[1] > sku.stock) throw new ApiError(500, p.name + " 库存不足");
            byShop.computeIfAbsent(p.shopId, k -> new ArrayList<>()).add(map("marketPrice", sku.price, "number", line[1],
                    "postMoudleId", p.postModuleId, "productDesc", Store.skuName(p, sku), "productId", p.id,
                    "productImg", sku.img == null ? p.pictureUrl : sku.img, "productName", p.name, "skuId", sku.id,
                    "cartItemId", line.length > 2 ? line[2] : 0));
            double[] sum = sums.computeIfAbsent(p.shopId, k -> new double[2]);
            sum[0] += sku.price * line[1];
            sum[1] += line[1];
        }
        List<Object> infos = new ArrayList<>();
        double all = 0;
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Shop shop = c.store.shop(e.getKey());
            double[] sum = sums.get(e.getKey());
            double fare = freight(shop, sum[0]);
            all += sum[0] + fare;
            infos.add(map("logisticsFare", fare, "orderAmountTotal", money(sum[0] + fare), "orderConfirmDetailRes", e.getValue(),
                    "productAmountTotal", money(sum[0]), "productCount", (int) sum[1], "shopId", shop.id, "shopLogo", shop.logo,
                    "shopName", shop.name));
        }
        return map("address", a == null ? "" : a.address, "addressId", a == null ? 0 : a.id, "allOrderPrice", money(all),
                "areaName", a == null ? "" : a.areaName, "cartIds", cartIds, "cityName", a == null ? "" : a.cityName,
                "detailInfos", infos, "nickName", a == null ? "" : a.nickName, "orderFlag", "OF" + Store.stamp() + c.store.digits(4),
                "provName", a == null ? "" : a.provName, "tel", a == null ? "" : a.tel, "zipCode", "");
    }

    /** POST order/client (KtClientOrderEntity, usually encrypted): one order per shop, totals from the lines. */
    private static Object create(Call c) {
        Member m = c.need();
        JsonObject body = c.obj();
        int addressId = num(body, "memberAddressId");
        Address a = addressId > 0 ? Store.find(c.store.addresses, x -> x.memberId == m.id && x.id == addressId) : c.store.defaultAddress(m.id);
        if (a == null) throw new ApiError(500, "请选择收货地址");
        if (!body.has("orderCreatedShopReqs") || body.getAsJsonArray("orderCreatedShopReqs").size() == 0) throw new ApiError(500, "订单没有商品");
        List<Order> created = new ArrayList<>();
        String paymentId = "P" + Store.stamp() + c.store.digits(6);
        for (JsonElement se : body.getAsJsonArray("orderCreatedShopReqs")) {
            JsonObject sr = se.getAsJsonObject();
            Order o = new Order();
            o.id = c.store.newId();
            o.memberId = m.id;
            o.orderNo = "D" + Store.stamp() + c.store.digits(4);
            o.orderSn = o.orderNo;
            o.paymentId = paymentId;
            o.payInfoCode = "standin-pay:" + paymentId;
            o.payChannel = num(body, "payChannel");
            o.isIntegral = num(body, "isIntegral");
            o.orderFlag = str(body, "orderFlag");
            o.remark = str(sr, "remark");
            o.createdAt = Store.now();
            o.consigneeRealname = a.nickName;
            o.consigneeTelphone = a.tel;
            o.consigneeProvCity = a.provName + a.cityName + a.areaName;
            o.consigneeAddress = a.address;
            for (JsonElement le : sr.getAsJsonArray("orderCreatedShopDetailReqs")) {
                JsonObject lr = le.getAsJsonObject();
                Product p = c.store.productOfSku(num(lr, "skuId"));
                if (p == null || !p.onSale) throw new ApiError(500, "商品已下架");
                Sku sku = Store.sku(p, num(lr, "skuId"));
                int n = Math.max(1, num(lr, "number"));
                if (n > sku.stock) throw new ApiError(500, p.name + " 库存不足");
                if (o.shopId == 0) o.shopId = p.shopId;
                OrderLine l = new OrderLine();
                l.id = c.store.newId();
                l.productId = p.id;
                l.skuId = sku.id;
                l.number = n;
                l.price = sku.price;
                l.realpayPrice = money(sku.price * n);
                l.productName = p.name;
                l.productImg = sku.img == null ? p.pictureUrl : sku.img;
                l.productModeDesc = Store.skuName(p, sku);
                o.lines.add(l);
                o.productAmount += l.realpayPrice;
            }
            if (o.lines.isEmpty()) continue;
            o.productAmount = money(o.productAmount);
            o.logisticsFare = freight(c.store.shop(o.shopId), o.productAmount);
            o.orderAmount = money(o.productAmount + o.logisticsFare);
            o.payAmount = o.orderAmount;
            o.track.add(new Track(o.createdAt, "订单已提交，等待付款"));
            created.add(o);
        }
        if (created.isEmpty()) throw new ApiError(500, "订单没有商品");
        List<Integer> ids = new ArrayList<>();
        for (Order o : created) {
            for (OrderLine l : o.lines) Store.sku(c.store.product(l.productId), l.skuId).stock -= l.number;
            c.store.orders.add(o);
            ids.add(o.id);
        }
        List<Integer> cartIds = new ArrayList<>();
        if (body.has("cartIds") && body.get("cartIds").isJsonArray()) for (JsonElement e : body.getAsJsonArray("cartIds")) cartIds.add(toInt(e.getAsString(), 0));
        c.store.cart.removeIf(l -> l.memberId == m.id && cartIds.contains(l.id));
        c.msg = "下单成功";
        return map("orderIds", ids, "paymentId", paymentId, "payInfoCode", "standin-pay:" + paymentId);
    }

    // ---------------------------------------------------------------- orders

    /** KtOrderListEntity and KtOrderDetailsEntity fields (one map serves both). */
    static Map<String, Object> orderMap(Store store, Order o) {
        Shop shop = store.shop(o.shopId);
        List<Object> lines = new ArrayList<>();
        for (OrderLine l : o.lines) {
            Appraise a = Store.find(store.appraises, x -> x.orderDetailId == l.id);
            lines.add(map("productStar", a == null ? 0 : a.productStar, "isAnonymous", a == null ? 0 : a.isAnonymous,
                    "afterStatus", l.afterStatus, "productId", l.productId, "number", l.number, "skuId", l.skuId,
                    "orderDetailId", l.id, "price", l.price, "returnsId", l.returnsId, "productImg", l.productImg,
                    "productModeDesc", l.productModeDesc, "productName", l.productName, "realpayPrice", l.realpayPrice,
                    "descStar", a == null ? 0 : a.productStar, "commentsContent", a == null ? "" : a.info, "evaluationInfo", a == null ? "0" : "1",
                    "resultPaths", new ArrayList<>()));
        }
        double brokerage = 0;
        for (Brokerage b : store.brokerages) if (b.orderNo.equals(o.orderNo)) brokerage += b.brokeragePrice;
        return map("payAmount", o.payAmount, "brokerageSum", money(brokerage), "cancelReason", o.cancelReason,
                "closeTime", o.closeTime, "consigneeAddress", o.consigneeAddress, "consigneeRealname", o.consigneeRealname,
                "consigneeTelphone", o.consigneeTelphone, "consigneeProvCity", o.consigneeProvCity, "createdAt", o.createdAt,
                "payTime", o.payTime, "orderSettlementTime", o.settlementTime, "deliveryTime", o.deliveryTime,
                "escrowTradeNo", o.paid ? o.paymentId : "", "escrowTradeVoucher", o.payInfoCode, "payChannel", o.payChannel,
                "paymentId", o.paymentId, "isAppraise", o.isAppraise, "logisticsFare", o.logisticsFare,
                "orderAmountTotal", o.orderAmount, "orderClientDetailRes", lines, "skuId", o.lines.isEmpty() ? 0 : o.lines.get(0).skuId,
                "orderId", o.id, "orderNo", o.orderNo, "orderSn", o.orderSn, "orderStatus", o.status,
                "productAmountTotal", o.productAmount, "shopId", o.shopId, "shopName", shop == null ? "" : shop.name);
    }

    /** order/client/list: status "" = all, else one status; keyword matches the order number or a product name. */
    private static Object list(Call c) {
        String status = c.q("status").trim(), word = c.q("keyword").trim();
        List<Order> found = new ArrayList<>();
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            Order o = c.store.orders.get(i);
            if (o.memberId != c.member.id || o.deleted) continue;
            expire(o);
            if (!status.isEmpty() && o.status != toInt(status, -99)) continue;
            if (!word.isEmpty() && !o.orderNo.contains(word) && Store.find(o.lines, l -> l.productName.contains(word)) == null) continue;
            found.add(o);
        }
        List<Object> list = new ArrayList<>();
        for (Order o : page(found, c)) list.add(orderMap(c.store, o));
        return map("list", list, "total", found.size());
    }

    private static Object counts(Call c) {
        int all = 0, appraise = 0, deliver = 0, delivered = 0, paid = 0, fail = 0, success = 0, refund = 0;
        for (Order o : c.store.orders) {
            if (o.memberId != c.member.id || o.deleted) continue;
            expire(o);
            all++;
            if (o.status == 3 && o.isAppraise == 0) appraise++;
            if (o.status == 1) deliver++;
            if (o.status == 2) delivered++;
            if (o.paid) paid++;
            if (o.status < 0) fail++;
            if (o.status == 3) success++;
        }
        for (Returns r : c.store.returns) if (r.memberId == c.member.id && !r.deleted && r.status > 2) refund++;
        return map("allNum", all, "appraiseNum", appraise, "deliverNum", deliver, "deliveredNum", delivered, "paidNum", paid,
                "refundNum", refund, "tradeFailNum", fail, "tradeSuccessNum", success);
    }

    private static Object logistics(Call c) {
        int returnsId = c.qi("returnsId", 0);
        if (returnsId > 0) {
            Returns r = returns(c, returnsId);
            if (r.expressNo.isEmpty()) throw new ApiError(500, "暂无物流信息");
            List<Object> info = new ArrayList<>();
            for (ReturnStep h : r.history) if (h.status == 203) info.add(0, map("context", "买家已寄回商品，单号 " + r.expressNo, "time", h.createdAt));
            return map("expressNo", r.expressNo, "companyCode", "", "companyName", "买家自选快递", "exInfo", info);
        }
        Order o = order(c, c.qi("orderId", 0));
        if (o.expressNo.isEmpty()) throw new ApiError(500, "暂无物流信息");
        List<Object> info = new ArrayList<>();
        for (Track t : o.track) info.add(map("context", t.context, "time", t.time));
        return map("expressNo", o.expressNo, "companyCode", o.companyCode, "companyName", o.companyName, "exInfo", info);
    }

    // ---------------------------------------------------------------- after-sales

    /** A request's status as the after-sales list codes it: -1 revoked, -2 refused, 3 refunded, 1 in progress. */
    private static int listStatus(int status) {
        return status == -3 ? -1 : status < 0 ? -2 : status == 2 ? 3 : 1;
    }

    /** Body KtApplyRefundEvent: state 1 refund only (status 101), 2 return and refund (201). */
    private static Object applyReturn(Call c) {
        JsonObject b = c.obj();
        Order o = orderOfLine(c, num(b, "orderDetailId"));
        OrderLine l = lineOf(o, num(b, "orderDetailId"));
        if (o.status < 1 || o.status > 3) throw new ApiError(500, "当前订单状态不能申请售后");
        if (l.afterStatus == 1 || l.afterStatus == 2 || l.afterStatus == 3) throw new ApiError(500, "该商品已有售后申请");
        int state = num(b, "state") == 2 ? 2 : 1;
        if (state == 2 && o.status < 2) throw new ApiError(500, "商品未发货，请选择仅退款");
        Returns r = new Returns();
        r.id = c.store.newId();
        r.returnNo = "R" + Store.stamp() + c.store.digits(4);
        r.memberId = c.member.id;
        r.orderId = o.id;
        r.orderDetailId = l.id;
        r.createdAt = Store.now();
        fill(r, b, l, state);
        r.status = state == 1 ? 101 : 201;
        step(c.store, r, false);
        c.store.returns.add(r);
        l.afterStatus = 1;
        l.returnsId = r.id;
        return "申请成功";
    }

    private static Object editReturn(Call c) {
        JsonObject b = c.obj();
        Returns r = returns(c, num(b, "returnsId"));
        if (r.status != 101 && r.status != 201 && r.status != 100) throw new ApiError(500, "当前售后状态不能修改");
        OrderLine l = lineOf(order(c.store, r.orderId), r.orderDetailId);
        int state = b.has("state") ? (num(b, "state") == 2 ? 2 : 1) : r.state;
        fill(r, b, l, state);
        r.status = state == 1 ? 101 : 201;
        step(c.store, r, false);
        r.history.get(r.history.size() - 1).updated = true;
        return "修改成功";
    }

    private static void fill(Returns r, JsonObject b, OrderLine l, int state) {
        double amount = dbl(b, "returnsAmount");
        if (amount > l.realpayPrice) throw new ApiError(500, "退款金额不能大于实付金额");
        r.state = state;
        r.returnsAmount = amount <= 0 ? l.realpayPrice : money(amount);
        r.isReceived = num(b, "isReceived");
        r.returnCause = num(b, "returnCause");
        r.why = str(b, "why");
        r.imgUrls = strings(b, "imgUrls");
        r.refuseReason = "";
    }

    private static Object returnsMap(Store store, Returns r) {
        Order o = order(store, r.orderId);
        OrderLine l = lineOf(o, r.orderDetailId);
        Shop shop = store.shop(o.shopId);
        return map("orderId", o.id, "returnsId", r.id, "handlingTime", r.handlingTime.isEmpty() ? r.createdAt : r.handlingTime,
                "memberName", shop.imName, "memberTel", shop.imMobile, "productImg", l.productImg, "productModeDesc", l.productModeDesc,
                "productName", l.productName, "returnCause", r.returnCause, "returnNo", r.returnNo, "returnSubmitTime", r.createdAt,
                "returnsAmount", r.returnsAmount, "shopAddress", shop.address, "shopId", shop.id, "shopName", shop.name,
                "refuseReason", r.refuseReason, "refundReason", r.why, "state", r.state, "orderStatus", o.status, "status", r.status,
                "why", r.why, "orderDetailId", l.id, "isReceived", r.isReceived, "returnsWhyPicture", r.imgUrls,
                "expressNo", r.expressNo);
    }

    // ---------------------------------------------------------------- reviews

    /** Body: [OrderAppraiseListEntity]; each line of a completed order gets one review. */
    private static Object appraise(Call c) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement e = c.json();
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) items.add(x.getAsJsonObject());
        else items.add(c.obj());
        if (items.isEmpty()) throw new ApiError(500, "请填写评价");
        for (JsonObject it : items) {
            Order o = orderOfLine(c, num(it, "detailId"));
            OrderLine l = lineOf(o, num(it, "detailId"));
            if (o.status != 3) throw new ApiError(500, "交易完成后才能评价");
            if (l.appraiseId > 0) throw new ApiError(500, "该商品已评价");
            Appraise a = new Appraise();
            a.id = c.store.newId();
            a.memberId = c.member.id;
            a.orderId = o.id;
            a.orderDetailId = l.id;
            a.productId = l.productId;
            a.info = str(it, "info");
            a.imgUrls = strings(it, "imgUrls");
            a.productStar = Math.max(1, Math.min(5, num(it, "productStar")));
            a.isAnonymous = num(it, "isAnonymous");
            a.createdAt = Store.now();
            c.store.appraises.add(a);
            l.appraiseId = a.id;
            if (Store.find(o.lines, x -> x.appraiseId == 0) == null) o.isAppraise = 1;
        }
        c.msg = "评价成功";
        return evaluateList(c, 1);
    }

    /** KtOrderEvaluateEntity: status 0 completed orders still to review, 1 reviewed ones. */
    private static Object evaluateList(Call c, int status) {
        List<Order> found = new ArrayList<>();
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            Order o = c.store.orders.get(i);
            if (o.memberId == c.member.id && !o.deleted && o.status == 3 && o.isAppraise == (status == 0 ? 0 : 1)) found.add(o);
        }
        List<Object> list = new ArrayList<>();
        for (Order o : page(found, c)) {
            Shop shop = c.store.shop(o.shopId);
            List<Object> lines = new ArrayList<>();
            for (OrderLine l : o.lines) {
                lines.add(map("afterStatus", l.afterStatus, "number", l.number, "orderDetailId", l.id, "productId", l.productId,
                        "productImg", l.productImg, "productModeDesc", l.productModeDesc, "productName", l.productName,
                        "realpayPrice", l.realpayPrice));
            }
            list.add(map("isAppraise", o.isAppraise, "orderId", o.id, "orderInfoDetail", lines, "shopId", shop.id,
                    "shopLogo", shop.logo, "shopName", shop.name));
        }
        return map("list", list, "total", found.size());
    }

    private static Object appraiseDetail(Store store, Appraise a) {
        Order o = order(store, a.orderId);
        OrderLine l = lineOf(o, a.orderDetailId);
        Member m = store.member(a.memberId);
        Shop shop = store.shop(o.shopId);
        return map("afterStatus", l.afterStatus, "appraiseDetailInfoResList", addInfo(a, m, shop), "appraiseId", a.id,
                "createdAt", a.createdAt, "imgString", a.imgUrls, "imgUrls", a.imgUrls, "info", a.info,
                "memberAvatar", m.avatar, "memberName", m.nickName, "number", l.number, "isAdd", a.addInfo == null ? 0 : 1,
                "orderDetailId", l.id, "productId", l.productId, "productImg", l.productImg, "productModeDesc", l.productModeDesc,
                "productName", l.productName, "productStar", a.productStar, "realpayPrice", l.realpayPrice,
                "isAnonymous", a.isAnonymous, "commentsContent", a.info);
    }

    private static List<Object> addInfo(Appraise a, Member m, Shop shop) {
        List<Object> out = new ArrayList<>();
        if (a.addInfo != null) {
            out.add(map("addAppraiseId", a.id, "addAppraiseImg", a.addImgUrls, "addCreateAt", a.addCreatedAt,
                    "addImgUrls", a.addImgUrls, "addMemberAvatar", m.avatar, "addMemberId", m.id, "addMemberName", m.nickName,
                    "info", a.addInfo, "shopId", shop.id, "shopLogo", shop.logo, "shopName", shop.name));
        }
        return out;
    }

    /** A product's reviews, newest first; anonymous reviewers are not named. */
    private static Object productComments(Call c) {
        int productId = c.qi("productId", 0);
        List<Appraise> found = Store.filter(c.store.appraises, a -> a.productId == productId);
        Collections.reverse(found);
        List<Object> list = new ArrayList<>();
        for (Appraise a : page(found, c)) {
            Member m = c.store.member(a.memberId);
            Shop shop = c.store.shop(c.store.product(productId).shopId);
            boolean anon = a.isAnonymous == 1;
            list.add(map("addInfoRes", addInfo(a, m, shop), "appraiseId", a.id, "createdAt", a.createdAt, "imgUrls", a.imgUrls,
                    "info", a.info, "memberAvatar", anon ? "" : m.avatar, "memberId", anon ? 0 : m.id,
                    "proName", c.store.product(productId).name, "memberName", anon ? "匿名用户" : m.nickName, "productStar", a.productStar));
        }
        return map("total", found.size(), "list", list);
    }
}
