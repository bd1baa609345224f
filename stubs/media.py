# Stand-in media for stubs/server.py (not the real service's media): it makes, per episode, a short
# on-demand DASH pair of fragmented MP4 files -- a 32x32 H.264 video (one uncompressed I_PCM key
# frame per segment whose shade follows the segment number, skipped P frames between) and a silent
# mono AAC-LC audio -- each laid out as init (ftyp+moov) | sidx | moof+mdat per segment, so the
# initialization and index ranges the MPD names are real byte ranges of the same file. It also
# encodes subtitle lists in the protobuf layout of SubListDto{data:[{start,end,content}]}.
# Python 3.11, standard library only.
import struct

FPS_NUM, FPS_DEN = 24000, 1001
SEG_FRAMES = 96                      # about 4 s of video per segment
RATE, AAC_FRAME = 48000, 1024
W = H = 32


def box(kind, *parts):
    body = b"".join(parts)
    return struct.pack(">I4s", 8 + len(body), kind.encode()) + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack(">I", (version << 24) | flags), *parts)


class Bits:
    def __init__(self):
        self.acc, self.count = 0, 0

    def u(self, n, v):
        self.acc, self.count = (self.acc << n) | v, self.count + n

    def ue(self, v):
        v += 1
        self.u(2 * v.bit_length() - 1, v)

    def se(self, v):
        self.ue(2 * v - 1 if v > 0 else -2 * v)

    def align(self):
        self.u(-self.count % 8, 0)

    def trailing(self):
        self.u(1, 1)
        self.align()
        return self.bytes()

    def bytes(self):
        return self.acc.to_bytes(self.count // 8, "big")


def nal(ref_idc, kind, rbsp):
    out, zeros = bytearray([(ref_idc << 5) | kind]), 0
    for b in rbsp:                   # emulation prevention
        if zeros >= 2 and b <= 3:
            out.append(3)
            zeros = 0
        out.append(b)
        zeros = zeros + 1 if b == 0 else 0
    return bytes(out)


def sps():
    b = Bits()
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 10)      # baseline, constrained, level 1.0
    b.ue(0); b.ue(0); b.ue(2); b.ue(1); b.u(1, 0)   # id, log2_max_frame_num-4, poc type 2, 1 ref
    b.ue(W // 16 - 1); b.ue(H // 16 - 1)
    b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0)      # frame_mbs_only, direct_8x8, no crop, no vui
    return nal(3, 7, b.trailing())


def pps():
    b = Bits()
    b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0)
    b.u(1, 0); b.u(2, 0); b.se(0); b.se(0); b.se(0)
    b.u(1, 1); b.u(1, 0); b.u(1, 0)
    return nal(3, 8, b.trailing())


def idr(shade, u, v):
    b = Bits()
    b.ue(0); b.ue(7); b.ue(0); b.u(4, 0); b.ue(0)   # first mb, I slice, pps, frame_num, idr id
    b.u(1, 0); b.u(1, 0); b.se(0); b.ue(1)          # ref marking, qp delta, no deblocking
    for _ in range((W // 16) * (H // 16)):
        b.ue(25)                                     # I_PCM
        b.align()
        for value, count in ((shade, 256), (u, 64), (v, 64)):
            b.u(8 * count, int.from_bytes(bytes([value]) * count, "big"))
    return nal(3, 5, b.trailing())


def skipped(frame_num):
    b = Bits()
    b.ue(0); b.ue(5); b.ue(0); b.u(4, frame_num % 16)  # P slice
    b.u(1, 0); b.u(1, 0); b.u(1, 0); b.se(0); b.ue(1)  # no override, no reordering, sliding window
    b.ue((W // 16) * (H // 16))                       # every macroblock skipped
    return nal(2, 1, b.trailing())


def aac_silence():
    b = Bits()
    b.u(3, 0); b.u(4, 0); b.u(8, 100)               # SCE, tag, global gain
    b.u(1, 0); b.u(2, 0); b.u(1, 0); b.u(6, 0); b.u(1, 0)  # ics_info: long window, no bands
    b.u(1, 0); b.u(1, 0); b.u(1, 0)                 # no pulse, tns, gain control
    b.u(3, 7)                                        # END
    b.align()
    return b.bytes()


MATRIX = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def init_segment(track_id, timescale, handler, entry, name):
    audio = handler == "soun"
    tkhd = full("tkhd", 0, 3, struct.pack(">IIIII", 0, 0, track_id, 0, 0), bytes(8),
                struct.pack(">hhHH", 0, 0, 0x100 if audio else 0, 0), MATRIX,
                struct.pack(">II", 0 if audio else W << 16, 0 if audio else H << 16))
    media_header = full("smhd", 0, 0, bytes(4)) if audio else full("vmhd", 0, 1, bytes(8))
    stbl = box("stbl", full("stsd", 0, 0, struct.pack(">I", 1), entry),
               full("stts", 0, 0, bytes(4)), full("stsc", 0, 0, bytes(4)),
               full("stsz", 0, 0, bytes(8)), full("stco", 0, 0, bytes(4)))
    mdia = box("mdia", full("mdhd", 0, 0, struct.pack(">IIIIHH", 0, 0, timescale, 0, 0x55C4, 0)),
               full("hdlr", 0, 0, struct.pack(">I4s", 0, handler.encode()), bytes(12), name.encode() + b"\0"),
               box("minf", media_header, box("dinf", full("dref", 0, 0, struct.pack(">I", 1), full("url ", 0, 1))), stbl))
    mvhd = full("mvhd", 0, 0, struct.pack(">IIIIIH", 0, 0, 1000, 0, 0x10000, 0x100), bytes(10), MATRIX,
                bytes(24), struct.pack(">I", track_id + 1))
    mvex = box("mvex", full("trex", 0, 0, struct.pack(">IIIII", track_id, 1, 0, 0, 0)))
    return box("ftyp", b"iso6", struct.pack(">I", 0), b"iso6dashavc1mp41") + box("moov", mvhd, mvex, box("trak", tkhd, mdia))


def avc1_entry():
    s, p = sps(), pps()
    avcc = box("avcC", bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack(">H", len(s)), s,
               bytes([1]), struct.pack(">H", len(p)), p)
    return box("avc1", bytes(6), struct.pack(">H", 1), bytes(16), struct.pack(">HHII", W, H, 0x480000, 0x480000),
               bytes(4), struct.pack(">H", 1), bytes(32), struct.pack(">Hh", 0x18, -1), avcc)


def descriptor(tag, body):
    return bytes([tag, len(body)]) + body


def mp4a_entry():
    asc = bytes([(2 << 3) | (3 >> 1), ((3 & 1) << 7) | (1 << 3)])   # AAC-LC, 48 kHz, mono
    dcd = descriptor(4, bytes([0x40, 0x15]) + bytes(3) + struct.pack(">II", 64000, 64000) + descriptor(5, asc))
    esds = full("esds", 0, 0, descriptor(3, struct.pack(">HB", 2, 0) + dcd + descriptor(6, b"\x02")))
    return box("mp4a", bytes(6), struct.pack(">H", 1), bytes(8), struct.pack(">HHHHI", 1, 16, 0, 0, RATE << 16), esds)


def fragment(seq, track_id, base_time, sizes, default_duration, default_flags, first_flags, data):
    tfhd_flags = 0x020000 | 0x08 | (0x20 if default_flags is not None else 0)
    tfhd = full("tfhd", 0, tfhd_flags, struct.pack(">II", track_id, default_duration),
                struct.pack(">I", default_flags) if default_flags is not None else b"")
    trun_flags = 0x001 | 0x200 | (0x004 if first_flags is not None else 0)

    def moof(offset):
        trun = full("trun", 0, trun_flags, struct.pack(">Ii", len(sizes), offset),
                    struct.pack(">I", first_flags) if first_flags is not None else b"",
                    b"".join(struct.pack(">I", n) for n in sizes))
        return box("moof", full("mfhd", 0, 0, struct.pack(">I", seq)),
                   box("traf", tfhd, full("tfdt", 1, 0, struct.pack(">Q", base_time)), trun))
    head = moof(0)
    return moof(len(head) + 8) + box("mdat", data)


def track_file(init, track_id, timescale, fragments):
    """init | sidx | fragments; returns the bytes and the init and index ranges ("a-b")."""
    refs = b"".join(struct.pack(">III", len(f), duration, 0x90000000) for f, duration in fragments)
    sidx = full("sidx", 0, 0, struct.pack(">IIIIHH", track_id, timescale, 0, 0, 0, len(fragments)), refs)
    return (init + sidx + b"".join(f for f, _ in fragments),
            f"0-{len(init) - 1}", f"{len(init)}-{len(init) + len(sidx) - 1}")


def make_episode(seed, duration_ms):
    """The video and audio files of one episode: {"video": (bytes, init, index), "audio": ...}."""
    frames = duration_ms * FPS_NUM // (1000 * FPS_DEN)
    p_frames = {}
    video = []
    for seq, first in enumerate(range(0, frames, SEG_FRAMES)):
        count = min(SEG_FRAMES, frames - first)
        shade = 40 + (seed * 37 + seq * 11) % 180
        samples = [idr(shade, 90 + seed % 80, 160 - seed % 80)]
        for i in range(1, count):
            if i not in p_frames:
                p_frames[i] = skipped(i)
            samples.append(p_frames[i])
        data = b"".join(struct.pack(">I", len(s)) + s for s in samples)
        video.append((fragment(seq + 1, 1, first * FPS_DEN, [len(s) + 4 for s in samples], FPS_DEN,
                               0x01010000, 0x02000000, data), count * FPS_DEN))
    silence = aac_silence()
    total = duration_ms * RATE // (1000 * AAC_FRAME)
    per_seg = RATE * 4 // AAC_FRAME
    audio = [(fragment(seq + 1, 2, first * AAC_FRAME, [len(silence)] * min(per_seg, total - first), AAC_FRAME,
                       None, None, silence * min(per_seg, total - first)), min(per_seg, total - first) * AAC_FRAME)
             for seq, first in enumerate(range(0, total, per_seg))]
    return {"video": track_file(init_segment(1, FPS_NUM, "vide", avc1_entry(), f"stand-in video {seed}"), 1, FPS_NUM, video),
            "audio": track_file(init_segment(2, RATE, "soun", mp4a_entry(), f"stand-in audio {seed}"), 2, RATE, audio)}


def varint(n):
    out = bytearray()
    while True:
        out.append((n & 0x7F) | (0x80 if n > 0x7F else 0))
        n >>= 7
        if not n:
            return bytes(out)


def field(number, wire, payload):
    return varint(number << 3 | wire) + payload


def sub_list(items):
    """SubListDto{data:[SubItemDto{start=1, end=2, content=3}]} in protobuf wire format."""
    out = b""
    for start, end, content in items:
        text = content.encode("utf-8")
        item = field(1, 0, varint(start)) + field(2, 0, varint(end)) + field(3, 2, varint(len(text)) + text)
        out += field(1, 2, varint(len(item)) + item)
    return out
