redis.call('DEL', KEYS[1], KEYS[2])
