// Stand-in for the app's backend: the in-memory records the stand-in server keeps (seeded from
// seed.json, then changed by the requests). Fields are public so tests can read the state.
package standin.server;

import java.util.ArrayList;
import java.util.List;

public final class Model {
    private Model() {
    }

    public static class Category {
        public int id, pid, level;
        public String name = "", cover = "";
    }

    public static class Shop {
        public int id, categoryId, fans, companyType;
        public String name = "", logo = "", synopsis = "", address = "", imAccid = "", imName = "", imMobile = "";
        public double praise, freight, freeFreightOver;
    }

    public static class Param {
        public int id;
        public String name = "", content = "";
    }

    public static class SpecValue {
        public int id;
        public String name = "";
    }

    public static class Spec {
        public int id;
        public String name = "";
        public List<SpecValue> values = new ArrayList<>();
    }

    public static class Sku {
        public int id, stock;
        public List<Integer> valueIds = new ArrayList<>();
        public double price, marketPrice;
        public String img;
    }

    public static class Product {
        public int id, shopId, categoryId, sellNum, views, postModuleId;
        public String name = "", code = "", keywords = "", tags = "", pictureUrl = "", desc = "";
        public String fromAddress = "", securityMouldName = "", updatedAt = "";
        public double price, marketPrice, brokerageRate;
        /** 1 new, 2 recommended, 3 special offer, 4 hot, 5 flash sale. */
        public List<Integer> states = new ArrayList<>();
        public List<String> album = new ArrayList<>(), infoImgs = new ArrayList<>();
        public List<Param> params = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
        public boolean onSale = true;
    }

    public static class Banner {
        public int id, productId, sort;
        public String name = "", url = "";
    }

    public static class Member {
        public int id, inviterId, sex, userIntegral, userAllIntegral, starLevel, isSalesman;
        public String phone = "", nickName = "", avatar = "", signature = "", myInviteCode = "";
        public String accid = "", imToken = "", wxUuid = "", status = "0", createdAt = "";
        public List<Integer> unlockArea = new ArrayList<>();
        public List<Integer> collectedProducts = new ArrayList<>();
        public List<Integer> collectedPosts = new ArrayList<>();
    }

    public static class Follow {
        public int id, memberId, shopId;
        public String createdAt = "";
    }

    public static class Address {
        public int id, memberId, defaults;
        public String nickName = "", tel = "", prov = "", city = "", area = "";
        public String provName = "", cityName = "", areaName = "", address = "";
    }

    public static class Card {
        public int id, memberId;
        public String cardCode = "", cardName = "", cardNumber = "", cityName = "", idCard = "";
        public String cityCode = "", provCode = "", memberName = "", phone = "", provName = "";
    }

    public static class Post {
        public int id, memberId, type, status, contentFormat, prov, city, percentNew, sex;
        public int minSalary, maxSalary, isDiscuss, isRemove, targetId;
        public String titel = "", content = "", url = "", provName = "", cityName = "", keyWord = "";
        public String position = "", brand = "", birthday = "", refuseReason = "", createdAt = "", updatedAt = "";
        public double price;
        public List<String> urlList = new ArrayList<>();
    }

    public static class CartLine {
        public int id, memberId, skuId, productId, number;
        public String createdAt = "";
    }

    public static class Track {
        public String time = "", context = "";

        Track() {
        }

        Track(String time, String context) {
            this.time = time;
            this.context = context;
        }
    }

    public static class OrderLine {
        public int id, productId, skuId, number, afterStatus, returnsId, appraiseId;
        public double price, realpayPrice;
        public String productName = "", productImg = "", productModeDesc = "";
    }

    public static class Order {
        public int id, memberId, shopId, status, isAppraise, payChannel, cancelReason, isIntegral, remindCount;
        public String orderNo = "", orderSn = "", paymentId = "", payInfoCode = "", orderFlag = "", remark = "";
        public String createdAt = "", payTime = "", deliveryTime = "", settlementTime = "", closeTime = "";
        public String consigneeRealname = "", consigneeTelphone = "", consigneeProvCity = "", consigneeAddress = "";
        public String expressNo = "", companyCode = "", companyName = "";
        public double productAmount, logisticsFare, orderAmount, payAmount;
        public boolean paid, deleted;
        public List<OrderLine> lines = new ArrayList<>();
        public List<Track> track = new ArrayList<>();
    }

    /** A step of an after-sales request, as the negotiation history shows it. */
    public static class ReturnStep {
        public String createdAt = "", why = "", memberName = "";
        public int status, state, returnCause, isReceived;
        public double returnsAmount;
        /** byShop: the shop's answer; updated: the buyer changed an earlier request. */
        public boolean byShop, updated;
    }

    public static class Returns {
        public int id, memberId, orderId, orderDetailId, state, status, isReceived, returnCause;
        public String returnNo = "", why = "", createdAt = "", handlingTime = "", refuseReason = "", expressNo = "";
        public double returnsAmount;
        public boolean deleted;
        public List<String> imgUrls = new ArrayList<>();
        public List<ReturnStep> history = new ArrayList<>();
    }

    public static class Appraise {
        public int id, memberId, orderId, orderDetailId, productId, productStar, isAnonymous;
        public String info = "", createdAt = "", addInfo, addCreatedAt = "";
        public List<String> imgUrls = new ArrayList<>(), addImgUrls = new ArrayList<>();
    }

    public static class Version {
        public int id, type, state = 1, compelUpdate;
        public String version = "", url = "", updateInfo = "", createdAt = "";
    }

    public static class Bank {
        public String name = "", value = "";
    }

    public static class City {
        public String provCode = "", provName = "", cityCode = "", cityName = "";
    }

    public static class Brokerage {
        public int id, memberId, number, brokerageStatus;
        public String orderNo = "", createdAt = "", brokerageSettlementTime = "";
        public double brokeragePrice, realpayPrice;
    }

    public static class Withdrawal {
        public int id, gainerId, withdrawState;
        public String createdAt = "", withdrawCard = "", withdrawName = "", withdrawNo = "";
        public double withdrawTotalPrice;
    }

    public static class PointLog {
        public int memberId;
        public String createdAt = "", orderNo = "", userIntegralAction = "";
    }

    public static class Message {
        public int id;
        public String msgName = "", msgContents = "";
    }
}
