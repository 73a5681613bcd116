// Stand-in for the app's backend: the whole in-memory state of the stand-in server, seeded from
// seed.json (same field names), plus the lookups and id counters the request handlers share.
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import standin.server.Model.*;

public final class Store {
    public List<Category> categories = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<CartLine> cart = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Returns> returns = new ArrayList<>();
    public List<Appraise> appraises = new ArrayList<>();
    public List<Version> versions = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<City> cities = new ArrayList<>();
    public List<Brokerage> brokerages = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<PointLog> pointLogs = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    /** Cumulative points needed for member level 1, 2, 3 ... (KtPrivilegeLevelAdapter's VIP1-VIP4 cards hold the first four). */
    public List<Integer> levels = new ArrayList<>();
    /** Points each VIP zone costs to unlock, by zone (0 jobs, 1 used cars, 2 friends). */
    public List<Integer> areaPrices = new ArrayList<>();
    /** Minimum withdrawal amount. */
    public double minWithdrawal;

    /** token -> member id. */
    public final transient Map<String, Integer> tokens = new HashMap<>();
    /** phone -> last SMS code sent to it. */
    public final transient Map<String, String> smsCodes = new HashMap<>();
    /** STS security tokens handed out for uploads. */
    public final transient List<String> stsTokens = new ArrayList<>();
    /** Tokens handed out by product/appProduct/get/token for order/client/payment. */
    public final transient List<String> payTokens = new ArrayList<>();
    /** bucket/key -> stored object (content type and bytes). */
    public final transient Map<String, Object[]> objects = new LinkedHashMap<>();
    final transient Random random = new Random();
    /** Ids of records created at run time start above the seed's ids. */
    private transient int nextId = 10000;

    /** Reads seed.json; "{base}" in it stands for the server's base URL (seed images and files live there). */
    static Store load(String baseUrl) {
        String text;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            text = new String(in != null ? in.readAllBytes() : Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        return new Gson().fromJson(text.replace("{base}", baseUrl), Store.class);
    }

    /** seed.json when it is not on the class path: -Dstandin.seed, else stubs/server/... above the working dir. */
    private static Path seedFile() {
        String prop = System.getProperty("standin.seed");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/standin/server/seed.json");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("seed.json not found (class path, -Dstandin.seed or stubs/server)");
    }

    synchronized int newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    Member member(int id) {
        return find(members, m -> m.id == id);
    }

    Member memberByPhone(String phone) {
        return find(members, m -> m.phone.equals(phone));
    }

    Shop shop(int id) {
        return find(shops, s -> s.id == id);
    }

    Product product(int id) {
        return find(products, p -> p.id == id);
    }

    Category category(int id) {
        return find(categories, c -> c.id == id);
    }

    Product productOfSku(int skuId) {
        return find(products, p -> find(p.skus, s -> s.id == skuId) != null);
    }

    static Sku sku(Product p, int skuId) {
        return find(p.skus, s -> s.id == skuId);
    }

    /** The SKU's spec values joined, e.g. "红色 L"; empty for a product without specs. */
    static String skuName(Product p, Sku sku) {
        StringBuilder sb = new StringBuilder();
        for (Spec spec : p.specs) {
            for (SpecValue v : spec.values) {
                if (sku.valueIds.contains(v.id)) sb.append(sb.length() > 0 ? " " : "").append(v.name);
            }
        }
        return sb.toString();
    }

    /** True when the category is the given one or lies below it. */
    boolean inCategory(int categoryId, int ancestorId) {
        for (Category c = category(categoryId); c != null; c = category(c.pid)) {
            if (c.id == ancestorId) return true;
        }
        return false;
    }

    int level(int allPoints) {
        int level = 0;
        for (int need : levels) if (allPoints >= need) level++;
        return Math.max(level, 1);
    }

    void addPoints(Member m, int points, String orderNo, String action) {
        m.userIntegral += points;
        if (points > 0) m.userAllIntegral += points;
        PointLog log = new PointLog();
        log.memberId = m.id;
        log.createdAt = now();
        log.orderNo = orderNo;
        log.userIntegralAction = (points >= 0 ? "+" : "") + points + " " + action;
        pointLogs.add(0, log);
    }

    Address defaultAddress(int memberId) {
        Address a = find(addresses, x -> x.memberId == memberId && x.defaults == 1);
        return a != null ? a : find(addresses, x -> x.memberId == memberId);
    }
}
