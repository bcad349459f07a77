#!/usr/bin/env python3
"""Stand-in for the terminal's serial devices: the receipt printer (/dev/ttyS3) and the payment
code scanner (/dev/ttyACM0).

Each device is a pseudo-terminal whose app side is set raw and linked at the path the app opens.
The printer takes ESC/POS bytes: text in GB18030 ended by LF, ESC a n (alignment), ESC E n (bold),
ESC d n (feed n lines), GS V n (cut: the receipt is appended, as text, to the receipts file) and
answers each status query DLE EOT n with one byte (fixed bits 0x12, plus 0x08 offline for n=1,
0x20 paper out and 0x40 cover open for n=2, 0x60 paper out for n=4). It is offline while its paper
is out or its cover open; then it prints nothing. Paper out is set by --paper-out, or at any time by
a line `paper-out` (and cover open by `cover-open`) in the control file.
The scanner takes SSI packets (length, opcode, ..., 16-bit checksum): on start decode (0xE4) it
sends the next code of its list followed by CR LF after --scan-delay seconds, unless stop decode
(0xE5) comes first; other packets (parameters, 0xC6) are taken without an answer.

    python3 stubs/devices.py [--printer /dev/ttyS3] [--scanner /dev/ttyACM0]
        [--receipts target/receipts.txt] [--control target/printer-control]
        [--codes stubs/devices-codes.txt] [--paper-out] [--scan-delay 0.3]
"""
import argparse
import os
import select
import signal
import sys
import threading
import time
import tty
import unicodedata

HERE = os.path.dirname(os.path.abspath(__file__))
LINE_CHARS = 32  # 58 mm paper
ESC, GS, DLE, EOT, LF = 0x1B, 0x1D, 0x10, 0x04, 0x0A


def make_pty(path):
    """A pty whose app side is raw and linked at path; returns (master fd, slave fd)."""
    master, slave = os.openpty()
    tty.setraw(slave)
    if os.path.lexists(path):
        if not os.path.islink(path):
            sys.exit(f"{path} exists and is not a link: not replacing it")
        os.remove(path)
    os.makedirs(os.path.dirname(os.path.abspath(path)), exist_ok=True)
    os.symlink(os.ttyname(slave), path)
    return master, slave


class Printer:
    def __init__(self, fd, receipts, control, paper_out):
        self.fd, self.receipts, self.control = fd, receipts, control
        self.paper_out, self.cover_open = paper_out, False
        self.pending = b""     # bytes of a command not complete yet
        self.line = b""        # text of the line being printed
        self.lines = []        # lines of the receipt being printed
        self.align = 0

    def read_control(self):
        if self.control and os.path.exists(self.control):
            with open(self.control) as f:
                words = f.read().split()
            self.paper_out = "paper-out" in words
            self.cover_open = "cover-open" in words

    def status(self, n):
        self.read_control()
        byte = 0x12
        if n == 1 and (self.paper_out or self.cover_open):
            byte |= 0x08
        if n == 2:
            byte |= (0x20 if self.paper_out else 0) | (0x40 if self.cover_open else 0)
        if n == 4 and self.paper_out:
            byte |= 0x60
        os.write(self.fd, bytes([byte]))

    def end_line(self):
        text = self.line.decode("gb18030", errors="replace")
        width = sum(2 if unicodedata.east_asian_width(c) in "WF" else 1 for c in text)
        pad = max(0, LINE_CHARS - width)
        self.lines.append(" " * (pad // 2 if self.align == 1 else pad if self.align == 2 else 0) + text)
        self.line = b""

    def cut(self):
        if self.line:
            self.end_line()
        while self.lines and not self.lines[-1].strip():
            self.lines.pop()
        self.read_control()
        if self.lines and not (self.paper_out or self.cover_open):
            with open(self.receipts, "a", encoding="utf-8") as f:
                f.write("\n".join(self.lines) + "\n" + "=" * LINE_CHARS + "\n")
        self.lines = []

    def feed(self, data):
        data = self.pending + data
        i = 0
        while i < len(data):
            b = data[i]
            if b in (ESC, GS, DLE):
                if i + 2 >= len(data):
                    break  # wait for the rest of the command
                op, n = data[i + 1], data[i + 2]
                if b == DLE and op == EOT:
                    self.status(n)
                elif b == ESC and op == ord("a"):
                    self.align = n
                elif b == ESC and op == ord("d"):
                    if self.line:
                        self.end_line()
                        n -= 1
                    self.lines.extend([""] * max(0, n))
                elif b == GS and op == ord("V"):
                    self.cut()
                # ESC E n (bold) and other three-byte commands change nothing in the text
                i += 3
            elif b == LF:
                self.end_line()
                i += 1
            else:
                self.line += bytes([b])
                i += 1
        self.pending = data[i:]


class Scanner:
    def __init__(self, fd, codes, delay):
        self.fd, self.codes, self.delay = fd, codes, delay
        self.next = 0
        self.pending = b""
        self.timer = None
        self.lock = threading.Lock()

    def send_code(self):
        with self.lock:
            if self.timer is None:
                return
            self.timer = None
            code = self.codes[self.next % len(self.codes)]
            self.next += 1
        os.write(self.fd, code.encode("ascii") + b"\r\n")

    def packet(self, body):
        opcode = body[1]
        with self.lock:
            if opcode == 0xE4 and self.timer is None:
                self.timer = threading.Timer(self.delay, self.send_code)
                self.timer.daemon = True  # a pending code never holds the stand-in open at exit
                self.timer.start()
            elif opcode == 0xE5 and self.timer is not None:
                self.timer.cancel()
                self.timer = None

    def feed(self, data):
        data = self.pending + data
        while data:
            size = data[0] + 2
            if size < 4 or len(data) < size:
                break
            body, check = data[:size - 2], int.from_bytes(data[size - 2:size], "big")
            if (sum(body) + check) & 0xFFFF == 0:
                self.packet(body)
                data = data[size:]
            else:
                data = data[1:]  # out of step: look for the next packet
        self.pending = data


def main():
    p = argparse.ArgumentParser(description="Stand-in for the serial printer and scanner")
    p.add_argument("--printer", default="/dev/ttyS3")
    p.add_argument("--scanner", default="/dev/ttyACM0")
    p.add_argument("--receipts", default="target/receipts.txt")
    p.add_argument("--control", default="target/printer-control")
    p.add_argument("--codes", default=os.path.join(HERE, "devices-codes.txt"))
    p.add_argument("--paper-out", action="store_true")
    p.add_argument("--scan-delay", type=float, default=0.3)
    a = p.parse_args()

    with open(a.codes, encoding="utf-8") as f:
        codes = [line.strip() for line in f if line.strip() and not line.startswith("#")]
    printer_fd, _printer_slave = make_pty(a.printer)
    scanner_fd, _scanner_slave = make_pty(a.scanner)
    devices = {printer_fd: Printer(printer_fd, a.receipts, a.control, a.paper_out),
               scanner_fd: Scanner(scanner_fd, codes, a.scan_delay)}

    def stop(*_):
        for path in (a.printer, a.scanner):
            if os.path.islink(path):
                os.remove(path)
        sys.exit(0)
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print(f"printer at {a.printer}, scanner at {a.scanner}", flush=True)

    while True:
        ready, _, _ = select.select(list(devices), [], [])
        for fd in ready:
            try:
                devices[fd].feed(os.read(fd, 4096))
            except OSError:
                time.sleep(0.05)


if __name__ == "__main__":
    main()
