// Stand-in for the maker's pay SDK (AloneSdk): a purchase request.
package com.alritra.alonesdk.pay;

import java.util.Map;

public class PayReq {
    public String cpOrderId;
    public String price;
    public String prodCount;
    public String prodId;
    public String productName;
    public String userId;
    public String gameId;
    public String payType;
    public Map<String, String> extras;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PayReq r = new PayReq();

        public Builder withCpOrderId(String v) {
            r.cpOrderId = v;
            return this;
        }

        public Builder withPrice(String v) {
            r.price = v;
            return this;
        }

        public Builder withProdCount(String v) {
            r.prodCount = v;
            return this;
        }

        public Builder withProdId(String v) {
            r.prodId = v;
            return this;
        }

        public Builder withProductName(String v) {
            r.productName = v;
            return this;
        }

        public Builder withUserId(String v) {
            r.userId = v;
            return this;
        }

        public Builder withGameId(String v) {
            r.gameId = v;
            return this;
        }

        public Builder withPayType(String v) {
            r.payType = v;
            return this;
        }

        public Builder withExtras(Map<String, String> v) {
            r.extras = v;
            return this;
        }

        public PayReq build() {
            return r;
        }
    }
}
