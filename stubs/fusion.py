#!/usr/bin/env python3
"""Stand-in for the Fusion forecourt controller: one process, one forecourt state, two servers.

- FDC server (TCP, default port 4711): ServiceRequest in, ServiceResponse out, every message a
  4-byte big-endian length and its UTF-8 XML; an FDCHeartBeat FDCMessage to each connection every
  10 s. Lock, unlock and clear change the sales by the rules of the FDC channel.
- HTTP API (default port 8384): the API list, the pumps layout and the sale details, as JSON.

The pumps, nozzles (with their totalizers before the listed sales), prices and sales come from
fusion-data.json beside this file; sales end "MinutesAgo" before the start.

    python3 stubs/fusion.py [--fdc-port 4711] [--http-port 8384] [--data FILE] [--silent]

--silent: the FDC server takes connections and requests but never answers nor sends heartbeats.
"""
import argparse
import json
import os
import socketserver
import struct
import threading
import time
import xml.etree.ElementTree as ET
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

TIME = "%Y-%m-%d %H:%M:%S"
SALE_REQUESTS = ("GetFuelSaleTrxDetails", "LockFuelSaleTrx", "UnlockFuelSaleTrx", "ClearFuelSaleTrx")


class Forecourt:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.lock = threading.Lock()
        self.workstations = set(data["workstations"])
        self.products = data["products"]
        self.pumps = data["pumps"]
        nozzles = {(p["PumpId"], n["LogicalId"]): n for p in self.pumps for n in p["Nozzles"]}
        totals = {k: [n["VolumeTotalizer"], n["AmountTotalizer"]] for k, n in nozzles.items()}
        now = datetime.now().replace(microsecond=0)
        self.sales = []
        for s in sorted(data["sales"], key=lambda s: -s["MinutesAgo"]):
            key = (s["PumpId"], s["LogicalId"])
            barcode = nozzles[key]["ProductBarcode"]
            price = data["prices"][str(barcode)]
            volume = s["Volume"]
            amount = round(volume * price, 2)
            total = totals[key]
            total[0], total[1] = round(total[0] + volume, 2), round(total[1] + amount, 2)
            end = now - timedelta(minutes=s["MinutesAgo"])
            self.sales.append(dict(
                pump=key[0], nozzle=key[1], site=nozzles[key]["SiteLevelNozzleId"], barcode=barcode,
                seq=str(s["TransactionSeqNo"]), token=str(s["ReleaseToken"]), volume=volume, price=price,
                amount=amount, volume_total=total[0], amount_total=total[1],
                start=end - timedelta(seconds=round(volume * 1.5)), end=end,  # about 40 L a minute
                state="Locked" if s.get("LockedBy") else "Payable", locker=s.get("LockedBy")))

    # FDC channel
    def answer(self, request, session):
        kind = request.get("RequestType")
        sender = request.get("ApplicationSender")
        dc = request.find("POSdata/DeviceClass")
        result, status, classes = "Success", None, []
        with self.lock:
            if kind == "LogOn":
                session["logged_on"] = request.get("WorkstationID", "").isdigit() \
                    and int(request.get("WorkstationID")) in self.workstations
                result, status = ("Success", "ERRCD_OK") if session["logged_on"] else ("Failure", "ERRCD_NOPERM")
            elif kind == "LogOff":
                result, status = ("Success", "ERRCD_OK") if session.pop("logged_on", False) else ("Failure", "ERRCD_NOPERM")
            elif kind == "GetAvailableFuelSaleTrxs":
                device = "*" if dc is None else dc.get("DeviceID", "*")
                classes = [self.device_class(s) for s in self.sales
                           if s["state"] != "Cleared" and device in ("*", str(s["pump"]))]
            elif kind in SALE_REQUESTS:
                sale = self.find(dc)
                state = sale and sale["state"]
                if sale is None:
                    result = "Failure"  # no sale with this pump, sequence number and release token
                elif kind == "GetFuelSaleTrxDetails":
                    classes = [self.device_class(sale, details=True)]
                elif kind == "LockFuelSaleTrx" and state == "Payable":
                    sale.update(state="Locked", locker=sender)
                elif kind == "UnlockFuelSaleTrx" and state == "Locked" and sale["locker"] == sender:
                    sale.update(state="Payable", locker=None)
                elif kind == "ClearFuelSaleTrx" and (state == "Payable" or state == "Locked" and sale["locker"] == sender):
                    sale.update(state="Cleared", locker=None)
                else:
                    result = "Failure"
                if result == "Success" and not classes:
                    classes = [self.device_class(sale)]
            elif kind != "POSHeartBeat":
                result = "NotSupported"
        response = ET.Element("ServiceResponse", dict(request.attrib), OverallResult=result)
        fdc_data = ET.SubElement(response, "FDCdata")
        ET.SubElement(fdc_data, "FDCTimeStamp").text = datetime.now().strftime(TIME)
        if status:
            ET.SubElement(fdc_data, "FDCStatus").text = status
        fdc_data.extend(classes)
        return ET.tostring(response, encoding="unicode")

    def find(self, dc):
        if dc is None:
            return None
        wanted = (dc.get("DeviceID"), dc.findtext("TransactionSeqNo"), dc.findtext("ReleaseToken"))
        return next((s for s in self.sales if (str(s["pump"]), s["seq"], s["token"]) == wanted), None)

    @staticmethod
    def device_class(sale, details=False):
        e = ET.Element("DeviceClass", Type="FP", DeviceID=str(sale["pump"]), PumpNo=str(sale["pump"]),
                       NozzleNo=str(sale["nozzle"]), TransactionSeqNo=sale["seq"], ReleaseToken=sale["token"])
        children = [("ReleaseToken", sale["token"]), ("State", sale["state"])]
        if details:
            children += [("Amount", f"{sale['amount']:.2f}"), ("Volume", f"{sale['volume']:.2f}"),
                         ("UnitPrice", f"{sale['price']:.2f}"), ("ProductNo1", str(sale["barcode"])),
                         ("EndTimeStamp", sale["end"].strftime(TIME))]
        for name, text in children:
            ET.SubElement(e, name).text = text
        return e

    # HTTP API
    def apis(self, body):
        if not (isinstance(body, list) and len(body) > 1 and "IfsfFdcServer" in body[1]):
            return []
        return [{"ApiName": name, "Path": f"u/?mn={name}&pn=IfsfFdcServer"}
                for name in ("GetPumpsLayout", "GetFuelSaleTrxDetailsAsync")]

    def layout(self, named):
        return [dict(({"Name": p["Name"]} if named else {}), PumpId=p["PumpId"], Nozzles=[
            {"LogicalId": n["LogicalId"], "SiteLevelNozzleId": n["SiteLevelNozzleId"],
             "ProductBarcode": n["ProductBarcode"], "ProductName": self.products[str(n["ProductBarcode"])]}
            for n in p["Nozzles"]]) for p in self.pumps]

    def accumulation(self, body):
        tokens = [str(p.get("Value")) for p in body.get("Parameters", []) if p.get("Name", "").lower() == "releasetoken"]
        with self.lock:
            return [{
                "ReleaseToken": int(s["token"]), "PumpId": s["pump"], "LogicalNozzleId": s["nozzle"],
                "SiteLevelNozzleId": s["site"], "TransactionSeqNumberFromPhysicalPump": s["seq"],
                "ProductBarcode": s["barcode"],
                "RawAmount": round(s["amount"] * 100), "Amount": s["amount"],
                "RawVolume": round(s["volume"] * 100), "Volume": s["volume"],
                "RawPrice": round(s["price"] * 100), "Price": s["price"],
                "RawAmountTotalizer": round(s["amount_total"] * 100), "AmountTotalizer": s["amount_total"],
                "RawVolumeTotalizer": round(s["volume_total"] * 100), "VolumeTotalizer": s["volume_total"],
                "State": s["state"], "SaleStartTime": s["start"].strftime(TIME), "SaleEndTime": s["end"].strftime(TIME),
            } for s in self.sales if s["token"] in tokens]


def main():
    parser = argparse.ArgumentParser(description="Fusion stand-in: FDC over TCP and its HTTP API")
    parser.add_argument("--fdc-port", type=int, default=4711)
    parser.add_argument("--http-port", type=int, default=8384)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "fusion-data.json"))
    parser.add_argument("--silent", action="store_true", help="never answer, never send heartbeats")
    args = parser.parse_args()
    forecourt = Forecourt(args.data)
    clients = {}  # connection -> its send lock, for the heartbeats

    def send(conn, xml):
        body = xml.encode("utf-8")
        with clients[conn]:
            conn.sendall(struct.pack(">i", len(body)) + body)

    def receive(conn, size):
        data = b""
        while len(data) < size:
            chunk = conn.recv(size - len(data))
            if not chunk:
                return None
            data += chunk
        return data

    class FdcHandler(socketserver.BaseRequestHandler):
        def handle(self):
            conn, session = self.request, {}
            clients[conn] = threading.Lock()
            try:
                while (header := receive(conn, 4)) and (body := receive(conn, struct.unpack(">i", header)[0])):
                    request = ET.fromstring(body.decode("utf-8"))
                    print("FDC", request.get("RequestType"), request.get("ApplicationSender"), flush=True)
                    if not args.silent:
                        send(conn, forecourt.answer(request, session))
            except (OSError, ET.ParseError):
                pass
            finally:
                clients.pop(conn)

    def heartbeats():
        message_id = 0
        while True:
            time.sleep(10)
            message_id += 1
            xml = (f'<FDCMessage MessageType="FDCHeartBeat" MessageID="{message_id}"><FDCdata><FDCTimeStamp>'
                   f'{datetime.now().strftime(TIME)}</FDCTimeStamp></FDCdata></FDCMessage>')
            for conn in list(clients):
                try:
                    send(conn, xml)
                except (OSError, KeyError):
                    pass

    class ApiHandler(BaseHTTPRequestHandler):
        def do_POST(self):
            url = urlsplit(self.path)
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            try:
                body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"null")
            except ValueError:
                return self.send_error(400)
            if url.path != "/u/":
                return self.send_error(404)
            if query.get("an") == "ShowMeApi":
                answer = forecourt.apis(body)
            elif query.get("mn") == "GetPumpsLayout":
                answer = forecourt.layout(named=query.get("pn") != "fdcServerApp")
            elif query.get("mn") == "GetFuelSaleTrxDetailsAsync" and isinstance(body, dict):
                answer = forecourt.accumulation(body)
            else:
                return self.send_error(404)
            data = json.dumps(answer, ensure_ascii=False).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    socketserver.ThreadingTCPServer.allow_reuse_address = True
    socketserver.ThreadingTCPServer.daemon_threads = True
    fdc = socketserver.ThreadingTCPServer(("127.0.0.1", args.fdc_port), FdcHandler)
    api = ThreadingHTTPServer(("127.0.0.1", args.http_port), ApiHandler)
    threading.Thread(target=api.serve_forever, daemon=True).start()
    if not args.silent:
        threading.Thread(target=heartbeats, daemon=True).start()
    print(f"Fusion stand-in: FDC on 127.0.0.1:{args.fdc_port}, HTTP on 127.0.0.1:{args.http_port}", flush=True)
    fdc.serve_forever()


if __name__ == "__main__":
    main()
