#!/usr/bin/env python3
"""A stand-in for the site's back-office server (what SystemApi talks to), for tests and trial runs.

Four HTTP services on loopback, as SystemApi and its service interfaces call them:
  base   (default 8698): POST token, GET api/DeviceManagement/GetCurrentSessionInfo,
                         GET api/products/barcode/{id}, GET api/receipt/{trxId}/maxChar/40
  trx    (default 8699): POST api/Transactions, POST api/Transactions/{id}/payment,
                         GET api/mops/thirdParty
  config (default 8889): GET api/Config/description, GET api/Config/file
  assets (default 8080): GET isspt/version.json

Users, business units, products, payment methods, refused codes and the logo come from the data
file (ipos-data.json beside this script); tokens, log-ons and orders live in memory.

  python3 stubs/ipos.py [--base 8698] [--trx 8699] [--config 8889] [--assets 8080]
                        [--data stubs/ipos-data.json] [--expires-in SECONDS]
"""
import argparse
import json
import os
import re
import secrets
import threading
import time
from datetime import datetime
from decimal import Decimal, InvalidOperation, ROUND_HALF_UP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

# PosTrxType of waynelib
SALE, LOG_ON = 0, 1
# TransactionStatus of an order here
OPEN, PAID = 0, 1


class Reply(Exception):
    """An answer other than 200: status and message."""

    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def money(value):
    return Decimal(value).quantize(Decimal("0.01"), ROUND_HALF_UP)


def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S.%f")[:-3]


class State:
    def __init__(self, data, expires_in):
        self.data = data
        self.expires_in = expires_in if expires_in is not None else data["token_expires_in"]
        self.units = {u["Id"]: u for u in data["business_units"]}
        self.lock = threading.Lock()
        self.tokens = {}   # token -> (user, expiry in epoch seconds)
        self.logons = []   # LogOn reports
        self.orders = {}   # id -> order
        self.next_id = 1

    # -- base ---------------------------------------------------------------------------------
    def login(self, form):
        if form.get("grant_type") != "password":
            raise Reply(400, "unsupported_grant_type")
        user = next((u for u in self.data["users"] if u["account"] == form.get("username")
                     and u["password"] == form.get("password")), None)
        if user is None:
            raise Reply(400, "invalid_grant")
        token = secrets.token_hex(16)
        with self.lock:
            self.tokens[token] = (user, time.time() + self.expires_in)
        unit = self.units[user["businessUnit"]]
        # SystemApi.loginOnly keeps the first of BusinessUnits, a JSON array in a string
        return {"access_token": token, "token_type": "bearer", "expires_in": self.expires_in,
                "refresh_token": secrets.token_hex(16), "userId": user["userId"],
                "userName": user["account"], "alias": user["alias"], "roleNames": user["roleNames"],
                "BusinessUnits": json.dumps([{"Id": unit["Id"], "Name": unit["Name"]}],
                                            ensure_ascii=False)}

    def user_of(self, headers):
        """The user of an authorised call; AuthInterceptor acts on 401 `Unauthorized`."""
        auth = headers.get("Authorization", "")
        with self.lock:
            user, expiry = self.tokens.get(auth[len("Bearer "):], (None, 0)) \
                if auth.startswith("Bearer ") else (None, 0)
        if user is None or expiry < time.time():
            raise Reply(401, "Authorization has been denied for this request.")
        if not headers.get("DeviceSN"):
            raise Reply(400, "DeviceSN header missing")
        if headers.get("CurrentBuId") != user["businessUnit"]:
            raise Reply(403, "business unit not granted to this user")
        return user

    def session_info(self, user, query):
        if not query.get("deviceSN"):
            raise Reply(400, "deviceSN missing")
        unit = self.units[user["businessUnit"]]
        return {"currentbuId": unit["Id"], "currentbuName": unit["Name"],
                "phoneNumber": unit["Phone"], "currentUserId": user["userId"]}

    def product(self, user, barcode):
        product = next((p for p in self.data["products"] if p["BarCode"] == barcode), None)
        if product is None:
            raise Reply(404, "no product with barcode " + barcode)
        answer = {k: v for k, v in product.items() if k != "DiscountPerLitre"}
        answer["TargetBusinessUnitId"] = user["businessUnit"]
        return answer

    def receipt(self, user, trx_id):
        order = self.orders.get(trx_id)
        if order is None or order["bu"] != user["businessUnit"] or order["status"] != PAID:
            raise Reply(404, "no receipt for " + trx_id)
        lines = [self.units[order["bu"]]["Name"], "单号：" + order["receipt"]]
        for item in order["items"]:
            lines.append("%s %s升 × %s元" % (item["product"]["ItemName"], item["qty"], money(item["price"])))
        lines += ["应付：%s元 优惠：%s元" % (order["gross"], order["discount"]),
                  "实付：%s元 %s" % (order["payment"]["Paid"], order["payment"]["name"]),
                  # SystemApi.getPosTicketInfo reads the attendant from 加油员：<name><
                  "加油员：" + order["attendant"],
                  "时间：" + order["payment"]["time"][:19]]
        return "".join(line[:40] + "<br>" for line in lines)

    # -- trx ----------------------------------------------------------------------------------
    def mops(self):
        return {"StatusCode": 200, "Message": "success", "Data": self.data["payments"]}

    def transaction(self, user, device, trx):
        kind = trx.get("TransactionType")
        if kind == LOG_ON:
            logon = {"UserId": user["userId"], "BusinessUnitId": user["businessUnit"],
                     "SiteDeviceId": device, "Time": now()}
            with self.lock:
                self.logons.append(logon)
            return logon
        if kind != SALE:
            raise Reply(400, "unknown TransactionType %r" % kind)
        items = [self.sale_item(i) for i in trx.get("ClientRingUpPosItems") or []]
        if not items:
            raise Reply(400, "a sale needs ClientRingUpPosItems")
        # one order per Fusion transaction (pump, sequence number): a repeated post gets it back
        key = [(i["pump"], i["seq"]) for i in items]
        if any(None in k for k in key):
            key = None
        with self.lock:
            order = next((o for o in self.orders.values() if key and o["key"] == key), None)
            if order is None:
                gross = sum(i["amount"] for i in items)
                discount = sum(i["discount"] for i in items)
                order = {"id": str(self.next_id), "key": key, "items": items, "gross": gross,
                         "discount": discount, "net": gross - discount, "status": OPEN,
                         "bu": user["businessUnit"], "user": user["userId"],
                         "attendant": user["attendant"], "device": device, "time": now(),
                         "receipt": "%s%06d" % (datetime.now().strftime("%Y%m%d"), self.next_id),
                         "payment": None}
                self.orders[order["id"]] = order
                self.next_id += 1
        return self.pos_trx(order)

    def sale_item(self, item):
        # PosItemUniqueId is the product's Id, as FragmentPayType takes it from the barcode answer
        product = next((p for p in self.data["products"] if p["Id"] == item.get("PosItemUniqueId")),
                       None)
        if product is None:
            raise Reply(400, "unknown PosItemUniqueId %r" % item.get("PosItemUniqueId"))
        try:
            qty = Decimal(str(item.get("Qty")))
            price = Decimal(str(item.get("FuelItemClientSidePrice") or product["Price"]))
        except InvalidOperation:
            raise Reply(400, "Qty and FuelItemClientSidePrice must be numbers")
        if qty <= 0 or price <= 0:
            raise Reply(400, "Qty and price must be above zero")
        amount = money(price * qty)
        discount = min(amount, money(qty * Decimal(str(product["DiscountPerLitre"]))))
        return {"product": product, "qty": qty, "price": price, "amount": amount,
                "discount": discount, "pump": item.get("FuelItemSoldOnPumpId"),
                "seq": item.get("FuelItemFdcTransactionSeqNo")}

    def pay(self, user, trx_id, mop):
        # status codes as SystemApi.pay tells them apart
        with self.lock:
            order = self.orders.get(trx_id)
            if order is None or order["bu"] != user["businessUnit"]:
                raise Reply(412, "no transaction " + trx_id)
            if order["status"] == PAID:
                raise Reply(409, "transaction %s is already paid" % trx_id)
            code = str(mop.get("AuthCode") or "")
            if not re.fullmatch(r"\d{18}", code):
                raise Reply(400, "a payment code has 18 digits")
            if code in self.data["coupon_refused_codes"]:
                raise Reply(406, "coupon refused")
            if code in self.data["refused_codes"]:
                raise Reply(400, self.data["refused_codes"][code])
            method = next((p for p in self.data["payments"]
                           if p["PaymentId"] == mop.get("PosMopPaymentId")), None)
            if method is None:
                raise Reply(400, "unknown PosMopPaymentId %r" % mop.get("PosMopPaymentId"))
            try:
                paid = money(str(mop.get("Paid")))
            except InvalidOperation:
                raise Reply(400, "Paid must be a number")
            # a sale is paid whole: Paid is the order's net amount
            if paid != order["net"]:
                raise Reply(400, "Paid must be the net amount %s" % order["net"])
            order["status"] = PAID
            order["payment"] = {"Id": "mop-%s-1" % trx_id, "AuthCode": code, "Paid": paid,
                                "PaymentId": method["PaymentId"], "name": method["DispalyName"],
                                "time": now()}
        pay = order["payment"]
        return {"Id": pay["Id"], "AuthCode": code, "BillNumber": order["receipt"],
                "ErrorDetail": "", "LineNum": 1,
                "Mop": {"Id": "mop-%d" % method["PaymentId"], "CreatedDateTime": pay["time"],
                        "PaymentId": method["PaymentId"], "Status": 1,
                        "TargetBusinessUnitId": order["bu"]},
                "Paid": float(paid), "PayBack": 0, "PosMopId": "mop-%d" % method["PaymentId"],
                "PosTrxId": trx_id, "ResultCode": "0", "ResultMessage": "支付成功",
                "PosTrx": self.pos_trx(order)}

    def pos_trx(self, order):
        """PosTrx of waynelib and PosTrxBean of ResultPayment; ComPrintManager prints
        Items[0].PosItem.Price and TransactionInitTimeInPos."""
        pay = order["payment"]
        return {"Id": order["id"], "AccountId": order["user"], "BusinessUnitId": order["bu"],
                "GrossAmount": float(order["gross"]), "Discount": float(order["discount"]),
                "NetAmount": float(order["net"]),
                "Payments": [] if pay is None else [{"Id": pay["Id"], "Paid": float(pay["Paid"]),
                                                     "PaymentId": pay["PaymentId"]}],
                "Items": [{"PosItem": {"Id": i["product"]["Id"], "ItemName": i["product"]["ItemName"],
                                       "Price": float(i["price"])},
                           "Qty": float(i["qty"]), "HaveTagId": False, "CardNo": ""}
                          for i in order["items"]],
                "ReceiptId": order["receipt"], "ServiceIdentityUserId": order["user"], "ShiftId": 1,
                "SiteDeviceId": order["device"], "TransactionArrivedAtServerTime": order["time"],
                "TransactionInitTimeInPos": order["time"], "TransactionSource": 1,
                "TransactionStatus": order["status"], "TransactionType": SALE}

    # -- config -------------------------------------------------------------------------------
    def config(self, query):
        owners = query.get("configOwnerIds", "").split(",")
        answer = []
        for owner in owners:
            config = self.units.get(owner, {}).get("configs", {}).get(query.get("configName"))
            if config:
                answer.append({"configId": config["configId"], "description": config["description"],
                               "configFileDescriptions": [
                                   {"id": f, "name": self.data["files"][f]["name"]}
                                   for f in config["files"]]})
        return answer

    def files(self, user, query):
        granted = {f for c in self.units[user["businessUnit"]]["configs"].values() for f in c["files"]}
        return [{"name": self.data["files"][f]["name"], "value": self.data["files"][f]["base64"]}
                for f in query.get("configFileIds", "").split(",") if f in granted]


def routes(state, service):
    """(method, path pattern, needs a token, answer(handler, match, user, query, body))."""
    return {
        "base": [
            ("POST", r"token", False, lambda h, m, u, q, b: state.login(
                {k: v[0] for k, v in parse_qs(b.decode()).items()})),
            ("GET", r"api/DeviceManagement/GetCurrentSessionInfo", True,
             lambda h, m, u, q, b: state.session_info(u, q)),
            ("GET", r"api/products/barcode/(-?\d+)", True, lambda h, m, u, q, b: state.product(u, m[1])),
            ("GET", r"api/receipt/([^/]+)/maxChar/40", True, lambda h, m, u, q, b: state.receipt(u, m[1])),
        ],
        "trx": [
            ("POST", r"api/Transactions", True,
             lambda h, m, u, q, b: state.transaction(u, h.headers["DeviceSN"], json.loads(b))),
            ("POST", r"api/Transactions/([^/]+)/payment", True,
             lambda h, m, u, q, b: state.pay(u, m[1], json.loads(b))),
            ("GET", r"api/mops/thirdParty", True, lambda h, m, u, q, b: state.mops()),
        ],
        "config": [
            ("GET", r"api/Config/description", True, lambda h, m, u, q, b: state.config(q)),
            ("GET", r"api/Config/file", True, lambda h, m, u, q, b: state.files(u, q)),
        ],
        # a plain file store: the app's token goes along but is not needed
        "assets": [
            ("GET", r"isspt/version\.json", False, lambda h, m, u, q, b: state.data["version"]),
        ],
    }[service]


def handler(state, service):
    table = routes(state, service)

    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def answer(self, method):
            url = urlsplit(self.path)
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            try:
                for verb, pattern, auth, act in table:
                    match = re.fullmatch(pattern, url.path.lstrip("/"))
                    if match and verb == method:
                        user = state.user_of(self.headers) if auth else None
                        self.send(200, act(self, match, user, query, body))
                        return
                raise Reply(404, "no %s /%s here" % (method, url.path.lstrip("/")))
            except Reply as reply:
                key = "error" if service == "base" and url.path == "/token" else "Message"
                self.send(reply.status, {key: reply.message})
            except (ValueError, AttributeError) as e:  # a body that is not the expected JSON
                self.send(400, {"Message": "bad request: %s" % e})

        def send(self, status, obj):
            text = isinstance(obj, str)
            data = (obj if text else json.dumps(obj, ensure_ascii=False)).encode("utf-8")
            self.send_response(status)  # reason phrase from http.server: 401 -> Unauthorized
            self.send_header("Content-Type", ("text/html" if text else "application/json")
                             + "; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.answer("GET")

        def do_POST(self):
            self.answer("POST")

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--base", type=int, default=8698)
    parser.add_argument("--trx", type=int, default=8699)
    parser.add_argument("--config", type=int, default=8889)
    parser.add_argument("--assets", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(here, "ipos-data.json"))
    parser.add_argument("--expires-in", type=int, help="token lifetime in seconds (data file: token_expires_in)")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        state = State(json.load(f), args.expires_in)
    servers = [ThreadingHTTPServer(("127.0.0.1", getattr(args, s)), handler(state, s))
               for s in ("base", "trx", "config", "assets")]
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("ipos stand-in on 127.0.0.1: base %d, trx %d, config %d, assets %d"
          % (args.base, args.trx, args.config, args.assets), flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
